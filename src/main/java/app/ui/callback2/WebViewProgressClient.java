/*
 * Chrome client that mirrors page load progress on the web view activity's progress bar, hiding
 * the bar when loading reaches 100.
 */
package app.ui.callback2;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tools.proxy.free.slide.WebViewActivity;

import org.jetbrains.annotations.Nullable;

public final class WebViewProgressClient extends WebChromeClient {
   public final WebViewActivity activity;

   public WebViewProgressClient(WebViewActivity webViewActivity) {
      this.activity = webViewActivity;
   }

   public void onProgressChanged(@Nullable WebView webView, int progress) {
      if (progress == 100) {
         WebViewActivity.getProgressBar(this.activity).setVisibility(View.GONE);
      } else {
         // Shown again on each update below 100, so a new load after a finished one brings the bar
         // back.
         WebViewActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
         WebViewActivity.getProgressBar(this.activity).setProgress(progress);
      }

   }
}
