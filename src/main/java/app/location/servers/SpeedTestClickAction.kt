/*
 * Logs the speed-test click event, then calls the activity's connect with the flag set to true.
 */
package app.location.servers

import app.shell.analytics.Analytics
import com.tools.proxy.free.location.ui.ServersActivity

 class SpeedTestClickAction(private val activity: ServersActivity) : () -> Unit {
        override fun invoke() {
            Analytics.getInstance().logEvent("choose_click_speedtest")
            activity.connect(true)
        }
    }
