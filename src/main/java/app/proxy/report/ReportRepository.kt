package app.proxy.report

import app.vpn.network.StatisticsTask
import kotlinx.coroutines.CoroutineScope

/** The periodic upload of the reports that could not be sent when they were made. */
object ReportRepository {
    suspend fun sync(scope: CoroutineScope) = StatisticsTask(null).invoke(scope)
}
