package app.location.servers;

import android.view.View;

import com.tools.proxy.free.location.ui.ServersActivity;

import f.g.b.g_2;

/** Click handler that hides the speed ad view. */
public final class HideViewClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        View speedAdView = ServersActivity.getSpeedAdView(activity);
        if (speedAdView != null) {
            speedAdView.setVisibility(View.GONE);
        } else {
            g_2.b();
            throw null;
        }
    }

    public HideViewClickListener(ServersActivity activity) {
        this.activity = activity;
    }

    public final ServersActivity activity;
}
