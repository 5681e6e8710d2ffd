/*
 * Suspend function object that runs ReportRepository.sync in the scope it receives.
 */
package app.reward.service

import app.proxy.report.ReportRepository
import kotlinx.coroutines.CoroutineScope

class PeriodicTaskLambda : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ReportRepository.sync(scope)
    }
}
