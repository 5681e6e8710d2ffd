/*
 * Click handler for the upgrade view. The upgrade_close button only hides the top view. Any other
 * clicked view tries to open the store page and then hides the top view.
 */
package app.home.listener;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.config2.ProfileConfig;
import app.shell.market.MarketLauncher;
import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.home.ui.MainActivity;

public final class UpgradeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public UpgradeClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == R.id.upgrade_close) {
            this.activity.getViewStack().hideTopView();
        } else {
            // Opens the market listing for this app's own package when a market can be opened;
            // otherwise falls back to a download link saved in ProfileConfig under
            // "jump_to_download".
            if (MarketLauncher.INSTANCE.canOpenMarket(this.activity)) {
                MarketLauncher marketLauncher = MarketLauncher.INSTANCE;
                String packageName = this.activity.getPackageName();
                marketLauncher.openMarket(packageName);
            } else {
                String link = ProfileConfig.Companion.getInstance().getString("jump_to_download", null);
                // With no saved link, null or empty, nothing opens, but the view is still hidden.
                if (!TextUtils.isEmpty(link)) {
                    Uri parse = Uri.parse(link);
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    this.activity.startActivity(intent);
                }
            }
            this.activity.getViewStack().hideTopView();
        }
    }
}
