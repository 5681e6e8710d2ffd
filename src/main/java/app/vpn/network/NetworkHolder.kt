package app.vpn.network

import net.client.result.TaskResult

/** A request's callbacks: the listener gets its result. */
class NetworkHolder {
    @JvmField
    val callbacks = Callbacks()

    class Callbacks {
        @JvmField
        var listener: ((TaskResult) -> Unit)? = null
    }
}
