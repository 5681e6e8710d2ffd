package app.location.servers;

import android.view.View;
import android.widget.RelativeLayout;

import app.ViewIds;
import f.g.b.g_2;

/**
 * Runs one second after DisconnectClickListener posts it. It hides the loading overlay first, then
 * runs the after-stop action.
 */
public final class HideLoadingRunnable implements Runnable {
    @Override
    public final void run() {
        RelativeLayout layout = (RelativeLayout) owner.activity.findCachedView(ViewIds.layout_loading);
        g_2.a(layout, "layout_loading");
        layout.setVisibility(View.GONE);
        owner.afterStop.perform();
    }

    public HideLoadingRunnable(DisconnectClickListener owner) {
        this.owner = owner;
    }

    public final DisconnectClickListener owner;
}
