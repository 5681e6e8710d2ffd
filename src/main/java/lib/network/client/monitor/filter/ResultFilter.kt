package lib.network.client.monitor.filter

import lib.network.client.monitor.model.NetResult

/** Sees every network result; true when it handled the result. */
interface ResultFilter {
    fun handleResult(result: NetResult?): Boolean

    fun name(): String
}
