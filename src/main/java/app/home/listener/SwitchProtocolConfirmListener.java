/*
 * Confirm button of the switch-protocol tip: saves the protocol given at construction as the proxy
 * mode, reconnects, and logs the choice.
 */
package app.home.listener;

import android.view.View;

import app.config2.ProfileConfig;
import app.shell.analytics.Analytics;
import com.tools.proxy.free.home.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchProtocolConfirmListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String protocol;

    public SwitchProtocolConfirmListener(MainActivity mainActivity, String protocol) {
        this.activity = mainActivity;
        this.protocol = protocol;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View tipView = this.activity.getProtocolAdView();
        // A null tip view throws a NullPointerException, and nothing is saved.
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
            // The mode is saved before reconnect is called, so anything reconnect reads from
            // ProfileConfig already sees the new mode.
            ProfileConfig.Companion.getInstance().setProxyMode(this.protocol);
            MainActivity mainActivity = this.activity;
            // Passes the activity's premium state on to reconnect.
            mainActivity.reconnect(mainActivity.isPremium());
            Analytics.Companion.initIfNeeded().logEvent("switch_protocol_click_disconnect");
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
