/*
 * Web view client that hands navigations whose URL contains localapi to the web view activity and
 * lets all others load as usual.
 */
package app.ui.callback2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tools.proxy.free.slide.WebViewActivity;

import org.jetbrains.annotations.Nullable;

public final class WebViewUrlInterceptor extends WebViewClient {
   public final WebViewActivity activity;

   public WebViewUrlInterceptor(WebViewActivity webViewActivity) {
      this.activity = webViewActivity;
   }

   public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable String url) {
      // Links to the local API are handled by the activity itself.
      if (url != null && url.contains("localapi")) {
         WebViewActivity.dispatchUrl(this.activity, url);
         // Returning true stops the web view from loading the URL itself.
         return true;
      } else {
         // A null URL also falls through to the default handling.
         return super.shouldOverrideUrlLoading(view, url);
      }
   }
}
