/*
 * Sends each pending statistics post once, putting any that fail back on the queue.
 */
package app.vpn.network

import app.proxy.client.main.stats.StatisticRecorder
import kotlinx.coroutines.CoroutineScope

/** Sends the pending statistics reports; one that fails again stays pending. */
class StatisticsTask(private val ignored: Any?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pending = StatisticRecorder.instance.pending
        // Polling only the starting size means re-queued failures wait for the next run; an empty
        // queue ends early.
        repeat(pending.size) {
            val (url, body) = pending.poll() ?: return
            val resp = HttpEngine.getInstance().client.post(url, ServerApiManager.buildSignedHeaders(), body)
            if (!resp.isSuccessful()) pending.add(url to body)
        }
    }
}
