package app.home.listener

import lib.frame.core.log.LogDirectory

/** A connect step given up because a stop is pending: logged, and the screen shows the stop. */
class SmartCancelAction(private val msg: String?) : (ConnectCallback) -> Unit {
    override fun invoke(view: ConnectCallback) {
        if (msg != null) LogDirectory.log("connectLog", msg)
        view.notifyStopped()
    }
}
