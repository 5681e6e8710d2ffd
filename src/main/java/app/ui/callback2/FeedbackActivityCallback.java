/*
 * Abstract request-type listener that only stores the feedback activity, which click listeners
 * reach through the public field.
 */
package app.ui.callback2;

import com.tools.proxy.free.slide.FeedbackActivity;

public abstract class FeedbackActivityCallback implements FeedbackActivity.RequestTypeListener {
    public final FeedbackActivity activity;

    public FeedbackActivityCallback(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }
}
