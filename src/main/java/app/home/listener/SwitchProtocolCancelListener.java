/*
 * Cancel button of the switch-protocol tip. It hides the tip and selects the proxy mode already
 * saved in ProfileConfig, with confirmed set, so the chosen protocol goes back to the stored one.
 * Then it logs the cancel.
 */
package app.home.listener;

import android.view.View;

import app.config2.ProfileConfig;
import app.shell.analytics.Analytics;
import com.tools.proxy.free.home.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchProtocolCancelListener implements View.OnClickListener {
    public final MainActivity activity;

    public SwitchProtocolCancelListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View tipView = this.activity.getProtocolAdView();
        // A missing tip view throws a NullPointerException.
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
            this.activity.selectProtocol(ProfileConfig.Companion.getInstance().getProxyMode(), true);
            Analytics.Companion.initIfNeeded().logEvent("switch_protocol_click_cancel");
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
