/*
 * Opens a URL on click, or the market page of the given package when the URL is null or empty.
 */
package app.home.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.shell.market.MarketLauncher;
import com.tools.proxy.free.base.APP;

public final class UrlClickListener implements View.OnClickListener {
    public final String packageName;
    public final String url;

    public UrlClickListener(String url, String packageName) {
        this.url = url;
        this.packageName = packageName;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CharSequence charSequence = this.url;
        // Null and "" both take the market path.
        if (charSequence == null || charSequence.length() == 0) {
            MarketLauncher.INSTANCE.openMarket(this.packageName);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(this.url));
            // NEW_TASK is needed because the intent is started from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            APP.getAppContext().startActivity(intent);
        } catch (Exception e) {
            // no app can open the link; ignore the click
        }
    }
}
