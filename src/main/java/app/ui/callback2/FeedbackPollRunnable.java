/*
 * Repeating task that saves the feedback activity's state with false, then reposts itself on that
 * activity's handler.
 */
package app.ui.callback2;

import com.tools.proxy.free.slide.FeedbackActivity;

public final class FeedbackPollRunnable implements Runnable {
   public final FeedbackActivity activity;

   public FeedbackPollRunnable(FeedbackActivity feedbackActivity) {
      this.activity = feedbackActivity;
   }

   public void run() {
      // The runnable never stops itself; each run schedules the next.
      this.activity.saveFeedbackState(false);
      // Runs again every five seconds.
      FeedbackActivity.getHandler(this.activity).postDelayed(this, 5000);
   }
}
