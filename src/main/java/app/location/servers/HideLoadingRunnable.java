/*
 * Delayed step of DisconnectClickListener: it hides the loading layout and then runs the owner's
 * afterStop action.
 */
package app.location.servers;

import android.view.View;
import android.widget.RelativeLayout;

import com.freevpn.fast.unlimited.proxy.R;
import kotlin.jvm.internal.Intrinsics;

public final class HideLoadingRunnable implements Runnable {
    @Override
    public final void run() {
        RelativeLayout layout = (RelativeLayout) owner.activity.findCachedView(R.id.layout_loading);
        Intrinsics.checkExpressionValueIsNotNull(layout, "layout_loading");
        layout.setVisibility(View.GONE);
        // afterStop runs only after the loading layout is already hidden.
        owner.afterStop.invoke();
    }

    public HideLoadingRunnable(DisconnectClickListener owner) {
        this.owner = owner;
    }

    public final DisconnectClickListener owner;
}
