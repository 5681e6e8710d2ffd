package com.core.vpn.service.manager

import common.config.ConfigStore

/**
 * The reward store: rewards watched today ("rwt"), rewards allowed a day ("rct", from the remote
 * settings), the low-time threshold ("rttt") and the premium seconds left.
 */
class ReportManager : ConfigStore("report_config") {

    companion object {
        private val shared by lazy { ReportManager() }

        @JvmStatic
        fun getInstance(): ReportManager = shared
    }

    /** Reward chances left today. */
    fun count(): Int = maxOf(0, getInt("rct", 0) - getInt("rwt", 0))

    fun setCount(count: Int) = putInt("count", count)

    fun getDuration(): Int = getInt("duration", 0)

    fun setDuration(seconds: Int) = putInt("duration", seconds)
}
