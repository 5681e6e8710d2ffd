/*
 * Counts taps on a menu view in a counter kept on the menu activity. The first tap schedules a
 * reset two seconds later, and the third tap opens the log screen.
 */
package app.ui.callback2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tools.proxy.free.slide.MenuActivity;
import com.tools.proxy.free.slide.log.LogActivity;

public final class MenuClickListener implements View.OnClickListener {
   public final MenuActivity activity;

   public MenuClickListener(MenuActivity menuActivity) {
      this.activity = menuActivity;
   }

   public final void onClick(View view) {
      // Three taps within two seconds open the log screen.
      if (MenuActivity.getPendingCode(this.activity) == 0) {
         // Only the tap that starts a burst schedules the reset, so the window runs from the first
         // tap.
         MenuActivity.getHandler(this.activity).postDelayed(new MenuResetRunnable(this), 2000L);
      }

      MenuActivity.setPendingCode(this.activity, MenuActivity.getPendingCode(this.activity) + 1);
      // Only exactly 3 opens the screen; further taps before the reset go past 3 and do nothing.
      if (MenuActivity.getPendingCode(this.activity) == 3) {
         MenuActivity menuActivity = this.activity;
         menuActivity.startActivity(new Intent((Context)menuActivity, LogActivity.class));
      }

   }
}
