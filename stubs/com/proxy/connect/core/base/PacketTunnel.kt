// Stand-in for the packet tunnel (the TUN device and the native proxy that carry the VPN's
// traffic: a device-level host that is not rebuilt here). It checks that the node's proxy port
// answers, and holds that connection open while the VPN is up.
package com.proxy.connect.core.base

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

class PacketTunnel {
    private var socket: Socket? = null

    /** True when the node's host:port took the connection. */
    fun start(host: String, port: Int): Boolean = try {
        socket = Socket().apply { connect(InetSocketAddress(host, port), 5000) }
        true
    } catch (e: IOException) {
        false
    }

    fun stop() {
        try {
            socket?.close()
        } catch (ignored: IOException) {
        }
        socket = null
    }
}
