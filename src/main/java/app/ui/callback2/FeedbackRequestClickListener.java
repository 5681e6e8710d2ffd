/*
 * Handles a tap on one row of the request-type list in the feedback screen. Each tap hides the
 * list and turns the arrow back. The first row then resets the label and shows the rate prompt,
 * while any other row shows its own text. The row index is fixed when the listener is built.
 */
package app.ui.callback2;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.base.view.RtlTextView;
import com.tools.proxy.free.slide.FeedbackActivity;

public final class FeedbackRequestClickListener implements View.OnClickListener {
    public final FeedbackActivity.RequestTypeAdapter owner;
    /**
     * Row index into getRequestTypes(), where 0 is the reset entry.
     */
    public final int count;

    @Override
    public final void onClick(View v) {
        FeedbackActivity.RequestTypeAdapter this_ = this.owner;
        FeedbackActivity.RequestTypeListener listener = this_.listener;
        // With no listener set, the tap does nothing and the list stays open.
        if (listener == null) return;
        int i = this.count;
        // The first entry resets the selection instead of choosing a type.
        boolean showRatePrompt = i == 0;
        // The lookup runs before the branch, so even row 0 needs a valid entry in the array.
        String selectedText = this_.getRequestTypes()[i];
        // The cast assumes the adapter's listener is a FeedbackActivityCallback, because the
        // activity is taken from it.
        FeedbackActivityCallback feedbackActivityCallback = (FeedbackActivityCallback)listener;
        RelativeLayout recyclerContainer = (RelativeLayout)feedbackActivityCallback.activity.findCachedView(R.id.layout_rv);
        recyclerContainer.setVisibility(View.GONE);
        FeedbackActivity.rotateArrow(feedbackActivityCallback.activity, false);
        if (showRatePrompt) {
            ((RtlTextView)feedbackActivityCallback.activity.findCachedView(R.id.tv_request_type)).setText(R.string.feedback_request_type);
            FeedbackActivity.showRatePrompt(feedbackActivityCallback.activity);
        } else if (!TextUtils.isEmpty((CharSequence)selectedText)) {
            RtlTextView requestTypeView = (RtlTextView)feedbackActivityCallback.activity.findCachedView(R.id.tv_request_type);
            requestTypeView.setText(selectedText);
        }
    }

    public FeedbackRequestClickListener(FeedbackActivity.RequestTypeAdapter requestTypeAdapter, int n) {
        this.owner = requestTypeAdapter;
        this.count = n;
    }
}
