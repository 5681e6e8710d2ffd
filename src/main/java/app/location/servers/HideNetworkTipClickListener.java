/*
 * A click handler that hides the servers screen's network tip, which it gets from
 * ServersActivity.getNetworkTipView for its activity.
 */
package app.location.servers;

import android.view.View;

import com.tools.proxy.free.location.ui.ServersActivity;

public final class HideNetworkTipClickListener implements View.OnClickListener {
    public final ServersActivity activity;

    public HideNetworkTipClickListener(ServersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        View networkTipView = ServersActivity.getNetworkTipView(this.activity);
        // A null view is skipped, so a click before the tip exists does nothing.
        if (networkTipView != null) {
            networkTipView.setVisibility(View.GONE);
        }
    }
}
