package app.proxy.monitor

import lib.frame.core.log.LogDirectory

/** Records the connection's events, such as an automatic disconnect, in the app's log. */
object ConnectionMonitor {
    @JvmStatic
    fun record(event: String) = LogDirectory.instance.log("ConnectionMonitor", event)
}
