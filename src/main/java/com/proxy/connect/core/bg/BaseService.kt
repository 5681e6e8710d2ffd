package com.proxy.connect.core.bg

/**
 * What the VPN service shares: the states it goes through (their ordinals cross the binder), and
 * the status text of the running connection, "key:::value;" pairs (hearting, stoppingHeart, token,
 * ch_proxy, used_proxy, conn_way, IP-Country) that ProxyMonitor reads.
 */
object BaseService {
    enum class State { Idle, Connecting, Connected, Stopping, Stopped }

    @Volatile
    @JvmStatic
    var statusText: String? = null
}
