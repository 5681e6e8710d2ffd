/*
 * Click listener that makes the speed screen act as if back were pressed, by calling its
 * onBackPressed.
 */
package app.ui.callback2;

import android.view.View;

import com.tools.proxy.free.slide.SpeedActivity;

public final class SpeedBackClickListener implements View.OnClickListener {
   public final SpeedActivity activity;

   public SpeedBackClickListener(SpeedActivity speedActivity) {
      this.activity = speedActivity;
   }

   public final void onClick(View view) {
      this.activity.onBackPressed();
   }
}
