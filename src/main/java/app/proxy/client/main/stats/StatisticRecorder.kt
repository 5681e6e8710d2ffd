package app.proxy.client.main.stats

import java.util.concurrent.ConcurrentLinkedQueue

/** The statistics reports that could not be sent yet: (URL, JSON body) pairs. */
class StatisticRecorder private constructor() {
    val pending = ConcurrentLinkedQueue<Pair<String, String>>()

    fun getSummary() = "pending reports: ${pending.size}"

    companion object {
        @JvmField
        val instance = StatisticRecorder()
    }
}
