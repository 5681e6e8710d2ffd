/*
 * Runs one of two follow-ups, picked by kind, for a statistics filter. Kind 0, shared as done,
 * logs the recorder summary, refreshes StatisticManager and launches StatisticsTask. Kind 1,
 * shared as restart, syncs the AppSettings state.
 */
package unnamed

import app.proxy.notify.AppSettings
import lib.frame.core.log.LogDirectory
import app.proxy.client.main.network.statistic.StatisticManager
import app.vpn.network.StatisticsTask
import app.proxy.client.main.stats.StatisticRecorder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

class StatisticFilterAction(@JvmField val kind: Int) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(result: Boolean) {
        when (kind) {
            0 -> {
                LogDirectory.instance.log("StatisticFilter", "-done- " + StatisticRecorder.instance.getSummary() + " --")
                StatisticManager.refresh(StatisticManager.instance)
                // The task is launched in GlobalScope, so this call returns before the task
                // finishes.
                GlobalScope.launch(block = StatisticsTask(null))
            }
            1 -> AppSettings.syncState(true)
            else -> throw NullPointerException()
        }
    }

    companion object {
        @JvmField val done = StatisticFilterAction(0)
        @JvmField val restart = StatisticFilterAction(1)
    }
}
