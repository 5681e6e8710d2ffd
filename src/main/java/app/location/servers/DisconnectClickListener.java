/*
 * Handles the disconnect button on the speed prompt. It hides that prompt, shows the loading
 * layout and sends the stop-VPN event on the EventBus. After a one-second delay,
 * HideLoadingRunnable hides the loading layout and runs afterStop. If the prompt view is missing,
 * the click throws a NullPointerException.
 */
package app.location.servers;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.location.ui.ServersActivity;
import kotlin.jvm.internal.Intrinsics;
import com.framework.base.event.EventBus;

/** Click handler that stops the VPN, shows loading, then hides the loading view. */
public final class DisconnectClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        View speedAdView = ServersActivity.getSpeedAdView(activity);
        if (speedAdView != null) {
            speedAdView.setVisibility(View.GONE);
            RelativeLayout layout = (RelativeLayout) activity.findCachedView(R.id.layout_loading);
            Intrinsics.checkExpressionValueIsNotNull(layout, "layout_loading");
            layout.setVisibility(View.VISIBLE);
            EventBus.INSTANCE.send("com.darkmagic.android.framework.message.event.ACTION_stop_vpn");
            // Because of the 1000 ms delay, afterStop always runs later on the handler's thread,
            // never inside this click.
            new Handler().postDelayed(new HideLoadingRunnable(this), 1000L);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public DisconnectClickListener(ServersActivity activity, kotlin.jvm.functions.Function0 afterStop) {
        this.activity = activity;
        this.afterStop = afterStop;
    }

    public final ServersActivity activity;

    /**
     * Runs once the delayed hide has finished; HideLoadingRunnable reads it through its owner
     * field.
     */
    public final kotlin.jvm.functions.Function0 afterStop;
}
