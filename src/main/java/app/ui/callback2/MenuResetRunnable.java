package app.ui.callback2;

import com.tools.proxy.free.slide.MenuActivity;

public final class MenuResetRunnable implements Runnable {
   public final MenuClickListener checkViewRunnable2;

   public MenuResetRunnable(MenuClickListener menuClickListener) {
      this.checkViewRunnable2 = menuClickListener;
   }

   public final void run() {
      MenuActivity.setPendingCode(this.checkViewRunnable2.activity, 0);
   }
}
