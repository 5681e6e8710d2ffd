/*
 * Handles the disconnect button on the switch-city prompt. It hides the prompt, runs the
 * onDisconnect action and then logs an analytics event. If the prompt view is missing, it throws a
 * NullPointerException and runs neither.
 */
package app.location.servers;

import android.view.View;

import app.shell.analytics.Analytics;
import com.tools.proxy.free.location.ui.ServersActivity;
import kotlin.jvm.internal.Intrinsics;

/** Click handler that hides the switch view and runs the disconnect action. */
public final class DisconnectSwitchClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        View switchAdView = ServersActivity.getSwitchAdView(activity);
        if (switchAdView != null) {
            switchAdView.setVisibility(View.GONE);
            // onDisconnect runs before the event is logged, so an exception from it means the
            // event is not sent.
            onDisconnect.invoke();
            Analytics.Companion.initIfNeeded().logEvent("switch_city_click_disconnect");
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public DisconnectSwitchClickListener(ServersActivity activity, kotlin.jvm.functions.Function0 onDisconnect) {
        this.activity = activity;
        this.onDisconnect = onDisconnect;
    }

    public final ServersActivity activity;

    public final kotlin.jvm.functions.Function0 onDisconnect;
}
