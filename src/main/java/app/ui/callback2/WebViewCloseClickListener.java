/*
 * Click listener that closes the web view screen by finishing its activity, rather than going
 * through back handling.
 */
package app.ui.callback2;

import android.view.View;

import com.tools.proxy.free.slide.WebViewActivity;

public final class WebViewCloseClickListener implements View.OnClickListener {
   public final WebViewActivity activity;

   public WebViewCloseClickListener(WebViewActivity webViewActivity) {
      this.activity = webViewActivity;
   }

   public final void onClick(View view) {
      this.activity.finish();
   }
}
