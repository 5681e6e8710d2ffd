package app.ui.callback2;

import android.os.Handler;

import com.tools.proxy.free.slide.FeedbackActivity;

public final class FeedbackPollRunnable implements Runnable {
   public final FeedbackActivity requestFeedbackRunnable2;

   public FeedbackPollRunnable(FeedbackActivity feedbackActivity) {
      this.requestFeedbackRunnable2 = feedbackActivity;
   }

   public void run() {
      this.requestFeedbackRunnable2.saveFeedbackState(false);
      // Runs again every five seconds.
      Handler postDelayed = FeedbackActivity.getHandler(this.requestFeedbackRunnable2);
      postDelayed.postDelayed(this, 5000);
   }
}
