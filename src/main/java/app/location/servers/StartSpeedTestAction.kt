/*
 * Turns on the scan animation, then runs ServerListLoader on the presenter to start a fresh speed
 * test.
 */
package app.location.servers

import com.tools.proxy.free.location.ui.ServersActivity

 class StartSpeedTestAction(val activity: ServersActivity) : () -> Unit {
        override fun invoke() {
            ServersActivity.setScanAnimation(activity, true)
            activity.withPresenter(ServerListLoader(this))
        }
    }
