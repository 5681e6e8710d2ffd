/*
 * Opens the URL stored as a view's tag in the web view screen, then backs out of the speed screen.
 */
package app.ui.callback2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tools.proxy.free.slide.SpeedActivity;
import com.tools.proxy.free.slide.WebViewActivity;

public final class SpeedItemClickListener implements View.OnClickListener {
   public final SpeedActivity activity;

   public SpeedItemClickListener(SpeedActivity speedActivity) {
      this.activity = speedActivity;
   }

   public final void onClick(View view) {
      Object tagObject = view.getTag();
      // A missing or non-string tag becomes null, and such a click does nothing.
      String placementUrl = (String)(!(tagObject instanceof String) ? null : tagObject);
      if (placementUrl != null) {
         Bundle args = new Bundle();
         args.putBoolean("key_cache", false);
         WebViewActivity.Companion companion = WebViewActivity.Companion;
         SpeedActivity speedActivity = this.activity;
         companion.start((Activity)speedActivity, placementUrl, args, -1);
         // The speed screen is left only after the web view screen has been started.
         this.activity.onBackPressed();
      }

   }
}
