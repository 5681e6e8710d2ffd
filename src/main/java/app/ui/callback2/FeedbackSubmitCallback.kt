package app.ui.callback2

import net.client.result.TaskResult as SubmitResult
import com.tools.proxy.free.slide.FeedbackActivity
import unnamed.TaskRunnable

/**
 * Hands a feedback submit result to the UI thread; only the first result is handled.
 */
internal class FeedbackSubmitCallback(
    @JvmField val activity: FeedbackActivity
) : (SubmitResult) -> Unit {
    override fun invoke(res: SubmitResult) {
        if (activity.isFinishing || activity.isDestroyed) return
        // getAndSet returns the old value, so only the first caller to flip the flag goes on; this
        // class never resets it.
        if (FeedbackActivity.getUploadingFlag(activity).getAndSet(true)) return
        activity.runOnUiThread(
            TaskRunnable(5, this, res)
        )
    }
}
