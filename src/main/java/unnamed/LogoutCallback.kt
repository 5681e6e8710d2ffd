package unnamed

import app.proxy.notify.AppSettings

/** After the logout of a connection that a stop caught while connecting, the stop is finished. */
class LogoutCallback : () -> Unit {
    override fun invoke() = AppSettings.stopService()

    companion object {
        @JvmField val INSTANCE = LogoutCallback()
    }
}
