package app.proxy.client.main.network.statistic

import app.vpn.network.ServerApiManager

/** The statistics upload and the encoding of stored parameters. */
class StatisticManager private constructor() {
    fun encodeParam(param: String) = ServerApiManager.encode(param)

    companion object {
        @JvmField
        val instance = StatisticManager()

        /** A new upload round starts; the pending reports themselves go with StatisticsTask. */
        @JvmStatic
        fun refresh(manager: StatisticManager) {
        }
    }
}
