package app.config

import app.home.listener.Callback

/**
 * A request that waits for the VPN core's init: on success the waiting callbacks are told; a
 * failure goes to the result callback with the request's id.
 */
class ConnectionManager(@JvmField val resultCallback: (ConnectionManager, Any?, Int, Int) -> Unit) {
    @JvmField
    var requestId = 0

    fun onInitSuccess(callbacks: ArrayList<Callback>) = callbacks.forEach { it.onEvent() }
}
