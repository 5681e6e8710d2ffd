package app.reward.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** The reward countdown's ticker: the callback once a second until the ticker is cancelled. */
class TickTask(private val owner: RewardTickLambda) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.service.job = scope.coroutineContext[Job]
        while (scope.isActive) {
            delay(1000)
            owner.callback(null)
        }
    }
}
