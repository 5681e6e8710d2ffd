/*
 * A click handler that hides the main screen's reward native view by setting the view from
 * MainActivity.getRewardNativeView to GONE.
 */
package app.home.listener;

import android.view.View;

import com.tools.proxy.free.home.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hides the reward native view; a null view never returns normally.
 */
public final class HideRewardNativeListener implements View.OnClickListener {
    public final MainActivity activity;

    public HideRewardNativeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View tipView = this.activity.getRewardNativeView();
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
            return;
        }
        // When the view is null, Intrinsics.throwNpe throws a NullPointerException, so the click
        // ends in that exception and the throw null after it is never reached.
        Intrinsics.throwNpe();
        throw null;
    }
}
