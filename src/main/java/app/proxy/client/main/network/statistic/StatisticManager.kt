package app.proxy.client.main.network.statistic

import app.vpn.network.ServerApiManager

/** The statistics upload: when it last resent, and the encoding of stored parameters. */
class StatisticManager private constructor() {
    var lastRefresh = 0L
        private set

    fun encodeParam(param: String) = ServerApiManager.encode(param)

    companion object {
        @JvmField
        val instance = StatisticManager()

        /** A new upload round starts. */
        @JvmStatic
        fun refresh(manager: StatisticManager) {
            manager.lastRefresh = System.currentTimeMillis()
        }
    }
}
