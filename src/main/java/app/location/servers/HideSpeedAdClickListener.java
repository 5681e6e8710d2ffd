/*
 * A click handler that hides the servers screen's speed ad by setting the view from
 * ServersActivity.getSpeedAdView to GONE.
 */
package app.location.servers;

import android.view.View;

import com.tools.proxy.free.location.ui.ServersActivity;

import kotlin.jvm.internal.Intrinsics;

/** Click handler that hides the speed ad view. */
public final class HideSpeedAdClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        View speedAdView = ServersActivity.getSpeedAdView(activity);
        if (speedAdView != null) {
            speedAdView.setVisibility(View.GONE);
        } else {
            // When the view is null, Intrinsics.throwNpe throws a NullPointerException, so the
            // click ends in that exception and the throw null after it is never reached.
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public HideSpeedAdClickListener(ServersActivity activity) {
        this.activity = activity;
    }

    public final ServersActivity activity;
}
