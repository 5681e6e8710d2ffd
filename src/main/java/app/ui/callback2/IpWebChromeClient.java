/*
 * Chrome client for the IP screen's web view that answers page geolocation prompts and drives the
 * loading bar. Below API 23 it grants location at once. Otherwise it requests fine location and
 * parks the origin and callback on the activity until the permission result arrives, or it denies
 * at once when a rationale would be shown. Progress updates show the bar with the current value
 * and hide it at 100.
 */
package app.ui.callback2;

import android.os.Build;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.slide.IPActivity;

import org.jetbrains.annotations.Nullable;

public final class IpWebChromeClient extends WebChromeClient {
   public final IPActivity activity;

   public IpWebChromeClient(IPActivity ipActivity) {
      this.activity = ipActivity;
   }

   public void onGeolocationPermissionsShowPrompt(@Nullable String origin, @Nullable GeolocationPermissions.Callback callback) {
      if (Build.VERSION.SDK_INT < 23) {
         // Runtime permissions don't exist before API 23, so the install-time grant is enough.
         if (callback != null) {
            // Arguments are origin, allow and retain: allowed, without remembering the decision.
            callback.invoke(origin, true, false);
         }
      } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.ACCESS_FINE_LOCATION")) {
         IPActivity ipActivity = this.activity;
         // The request code comes from the activity so the result can be matched to this request.
         ActivityCompat.requestPermissions(ipActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, IPActivity.getLocationRequestCode(ipActivity));
         // Kept until the permission result arrives.
         IPActivity.setGeoOrigin(this.activity, origin);
         IPActivity.setGeoCallback(this.activity, callback);
      } else if (callback != null) {
         // Denied before: the page gets its answer now.
         callback.invoke(origin, false, false);
      }

   }

   public void onProgressChanged(@Nullable WebView view, int progress) {
      // At 100 the page has finished loading, so the bar goes away.
      if (progress == 100) {
         ContentLoadingProgressBar loadingBar = (ContentLoadingProgressBar)this.activity.findCachedView(R.id.webview_loading_bar);
         loadingBar.setVisibility(View.GONE);
      } else {
         ContentLoadingProgressBar loadingBar = (ContentLoadingProgressBar)this.activity.findCachedView(R.id.webview_loading_bar);
         loadingBar.setVisibility(View.VISIBLE);
         // Same cached view as above, fetched again to set the value.
         ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar)this.activity.findCachedView(R.id.webview_loading_bar);
         progressBar.setProgress(progress);
      }
   }
}
