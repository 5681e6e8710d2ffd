package app.connect.service

import com.proxy.connect.core.bg.BaseService

/** Run on the main thread when the service process died: its VPN is gone, so it is stopped. */
class CallbackAction(private val callback: ServiceController) : () -> Unit {
    override fun invoke() = callback.onStateChanged(BaseService.State.Stopped, null)
}
