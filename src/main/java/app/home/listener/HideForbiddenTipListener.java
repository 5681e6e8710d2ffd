/*
 * A click handler that hides the main screen's forbidden tip by setting the view from
 * MainActivity.getForbiddenView to GONE.
 */
package app.home.listener;

import android.view.View;

import com.tools.proxy.free.home.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hides the forbidden tip; a null view never returns normally.
 */
public final class HideForbiddenTipListener implements View.OnClickListener {
    public final MainActivity activity;

    public HideForbiddenTipListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View tipView = this.activity.getForbiddenView();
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
