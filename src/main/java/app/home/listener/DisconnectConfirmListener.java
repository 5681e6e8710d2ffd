/*
 * Disconnect button of the disconnect tip: hides the tip, asks the activity to reconnect with
 * false, then logs the choice.
 */
package app.home.listener;

import android.view.View;

import app.shell.analytics.Analytics;
import com.tools.proxy.free.home.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DisconnectConfirmListener implements View.OnClickListener {
    public final MainActivity activity;

    public DisconnectConfirmListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View tipView = this.activity.getDisconnectAdView();
        // With no tip view, a NullPointerException is thrown and nothing is reconnected or logged.
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
            this.activity.reconnect(false);
            Analytics.Companion.initIfNeeded().logEvent("disconnected_tip_click_disconnect");
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
