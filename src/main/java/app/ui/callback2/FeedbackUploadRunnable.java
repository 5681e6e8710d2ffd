/*
 * Reports the outcome of one feedback upload back to the feedback activity. On failure it logs the
 * type when the logger is enabled. On success it checks the activity's shared atomic flag, so only
 * the first success completes the feedback and tears down the loading UI.
 */
package app.ui.callback2;

import android.util.Log;
import android.view.View;

import com.tools.proxy.free.slide.FeedbackActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import lib.frame.core.log.LogDirectory;

public final class FeedbackUploadRunnable implements Runnable {
    public final FeedbackResultCallback owner;
    /**
     * True takes the success path; false only logs.
     */
    public final boolean count;
    /**
     * Text appended to the failure log message; it plays no part on success.
     */
    public final String type;

    @Override
    public final void run() {
        if (!this.count) {
            LogDirectory logDirectory = LogDirectory.Logger;
            String logTag = FeedbackActivity.getUserAgent(this.owner.activity);
            String logMessage = "Firebase upload failed: " + this.type;
            if (logDirectory.isEnabled()) {
                // The tag comes from the activity's user agent, formatted by the logger.
                Log.e((String)logDirectory.formatTag(logTag), (String)(logMessage == null ? "" : logMessage));
            }
            return;
        }
        // Finish only once, even if several uploads report success.
        AtomicBoolean alreadyHandled = FeedbackActivity.getUploadingFlag(this.owner.activity);
        if (alreadyHandled.getAndSet(true)) {
            return;
        }
        FeedbackActivity.completeFeedback(this.owner.activity);
        FeedbackActivity.getProgressBar(this.owner.activity).hide();
        FeedbackActivity.getLayoutLoading(this.owner.activity).setVisibility(View.GONE);
        FeedbackActivity.setSubmitting(this.owner.activity, false);
    }

    public FeedbackUploadRunnable(FeedbackResultCallback feedbackResultCallback, boolean bl, String string) {
        this.owner = feedbackResultCallback;
        this.count = bl;
        this.type = string;
    }
}
