/*
 * Reject button of the protocol screen: hides the protocol layout, then passes false to the
 * supplied callback, mirroring the accept listener.
 */
package app.ui.callback2;

import android.view.View;

import com.tools.proxy.free.slide.ProtocolActivity;

import kotlin.jvm.functions.Function1;

public final class ProtocolRejectClickListener implements View.OnClickListener {
   public final ProtocolActivity activity;
   public final Function1 callback;

   public ProtocolRejectClickListener(ProtocolActivity protocolActivity, Function1 callback) {
      this.activity = protocolActivity;
      this.callback = callback;
   }

   public final void onClick(View view) {
      View protocolLayout = ProtocolActivity.getProtocolLayout(this.activity);
      protocolLayout.setVisibility(View.GONE);
      // The layout is already hidden when the callback runs.
      this.callback.invoke(false);
   }
}
