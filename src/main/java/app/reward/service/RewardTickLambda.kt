package app.reward.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Cancels and joins any running job first, so two tick tasks never overlap.
 */
class RewardTickLambda(val service: MppLogger, val callback: (Any?) -> kotlin.Unit) : suspend (CoroutineScope) -> kotlin.Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Stop the previous job and wait for it before starting a new one
        MppLogger.job(service)?.let {
            it.cancel()
            it.join()
        }
        // invoke returns only after TickTask and all its child coroutines finish.
        coroutineScope(TickTask(this))
    }
}
