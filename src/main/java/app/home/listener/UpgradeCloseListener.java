/*
 * Close handler for the upgrade view: any click hides the top view of the activity's view stack.
 */
package app.home.listener;

import android.view.View;

import com.tools.proxy.free.home.ui.MainActivity;

public final class UpgradeCloseListener implements View.OnClickListener {
    public final MainActivity activity;

    public UpgradeCloseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.getViewStack().hideTopView();
    }
}
