package app.ui.callback2

import com.tools.proxy.free.slide.FeedbackActivity

/**
 * Hands the feedback upload result to the UI thread while the activity is still alive.
 */
internal class FeedbackResultCallback(
    @JvmField val activity: FeedbackActivity
) : (Boolean, String) -> Unit {
    override fun invoke(ok: Boolean, msg: String) {
        // Results that arrive after the activity is finishing or destroyed are dropped, so no UI
        // work is queued for it.
        if (activity.isFinishing || activity.isDestroyed) return
        activity.runOnUiThread(FeedbackUploadRunnable(this, ok, msg))
    }
}
