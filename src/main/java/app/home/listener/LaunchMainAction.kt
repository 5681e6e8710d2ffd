package app.home.listener

import android.content.Intent
import app.config.MainRoute
import com.tools.proxy.free.home.ui.SplashActivity

/**
 * Starts the main route's activity with the splash intent's extras unless
 * [SplashActivity.isBackAppFlag] is set, then finishes [SplashActivity] and sets the flag.
 */
class LaunchMainAction(private val activity: SplashActivity) : () -> Unit {

    override fun invoke() {
        if (!activity.backAppFlag) {
            val intent = Intent(activity, MainRoute.INSTANCE.getActivityClass())
            // This extra is set before the splash extras are copied in, so a "key_type" in those
            // extras replaces it.
            intent.putExtra("key_type", activity.tipCount)
            val srcIntent = activity.intent
            val extras = srcIntent.extras
            if (extras != null) {
                intent.putExtras(extras)
            }
            activity.startActivity(intent)
        }
        // finish() runs whether or not the main activity was started. The flag set after it makes
        // later calls skip the launch.
        activity.finish()
        activity.backAppFlag = true
    }
}
