/*
 * Click listener that sends the IP screen back by calling its onBackPressed, as the system back
 * key would.
 */
package app.ui.callback2;

import android.view.View;

import com.tools.proxy.free.slide.IPActivity;

public final class IpBackClickListener implements View.OnClickListener {
   public final IPActivity button;

   public IpBackClickListener(IPActivity ipActivity) {
      this.button = ipActivity;
   }

   public final void onClick(View view) {
      this.button.onBackPressed();
   }
}
