/*
 * Handles the upgrade panel on the menu screen. The close button just hides the top view. Any
 * other view opens this app's market page. When no market app can be opened, it opens a download
 * link from the profile config instead. Either way the top view is then hidden.
 */
package app.ui.callback2;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.slide.MenuActivity;

import app.shell.market.MarketLauncher;
import app.config2.ProfileConfig;

public final class MenuUpgradeClickListener implements View.OnClickListener {
   public final MenuActivity activity;

   public MenuUpgradeClickListener(MenuActivity menuActivity) {
      this.activity = menuActivity;
   }

   public final void onClick(View view) {
      if (view.getId() == R.id.upgrade_close) {
         MenuActivity.getViewStack(this.activity).hideTopView();
      } else {
         if (MarketLauncher.INSTANCE.canOpenMarket(this.activity)) {
            MarketLauncher launcher = MarketLauncher.INSTANCE;
            String packageName = this.activity.getPackageName();
            launcher.openMarket(packageName);
         } else {
            // Without a market app, fall back to the configured download link.
            String downloadUrl = ProfileConfig.Companion.getInstance().getString("jump_to_download", null);
            // A missing or empty link launches nothing, but the panel is still hidden below.
            if (!TextUtils.isEmpty((CharSequence)downloadUrl)) {
               Uri uriData = Uri.parse(downloadUrl);
               // ACTION_VIEW lets the system choose an app to show the link.
               Intent intentParams = new Intent("android.intent.action.VIEW");
               intentParams.setData(uriData);
               this.activity.startActivity(intentParams);
            }
         }

         MenuActivity.getViewStack(this.activity).hideTopView();
      }

   }
}
