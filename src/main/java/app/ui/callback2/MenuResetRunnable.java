/*
 * Delayed task, posted by the menu click listener, that sets the activity's tap counter back to
 * zero and closes the tap window.
 */
package app.ui.callback2;

import com.tools.proxy.free.slide.MenuActivity;

public final class MenuResetRunnable implements Runnable {
   public final MenuClickListener listener;

   public MenuResetRunnable(MenuClickListener menuClickListener) {
      this.listener = menuClickListener;
   }

   public final void run() {
      MenuActivity.setPendingCode(this.listener.activity, 0);
   }
}
