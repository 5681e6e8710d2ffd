/*
 * Hides the activity's switch view when its cancel button is clicked and logs one analytics event.
 * If the view is missing, the click throws a NullPointerException and nothing is logged.
 */
package app.location.servers;

import android.view.View;

import app.shell.analytics.Analytics;
import com.tools.proxy.free.location.ui.ServersActivity;
import kotlin.jvm.internal.Intrinsics;

/** Click handler that hides the switch view and logs the cancel. */
public final class CancelSwitchClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        View switchAdView = ServersActivity.getSwitchAdView(activity);
        if (switchAdView != null) {
            switchAdView.setVisibility(View.GONE);
            // The event is logged only after the view is hidden, so it is never sent for a click
            // that found no view.
            Analytics.Companion.initIfNeeded().logEvent("switch_city_click_cancel");
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public CancelSwitchClickListener(ServersActivity activity) {
        this.activity = activity;
    }

    public final ServersActivity activity;
}
