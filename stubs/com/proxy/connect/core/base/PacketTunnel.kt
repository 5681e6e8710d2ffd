// Stand-in for the packet tunnel (the TUN device and the native proxy that carry the VPN's
// traffic: a device-level host that is not rebuilt here). It checks that the node's proxy port
// answers and holds that connection open while the VPN is up; meanwhile the tunnel's local SOCKS5
// proxy on 127.0.0.1:1080 (no authentication, CONNECT only) relays each connection to its target
// from this machine.
package com.proxy.connect.core.base

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

class PacketTunnel {
    companion object {
        const val SOCKS_PORT = 1080

        /** The local proxy; one tunnel runs at a time, so a new one takes the port over. */
        private var proxy: ServerSocket? = null
    }

    private var socket: Socket? = null

    /** True when the node's host:port took the connection; the local proxy then listens. */
    fun start(host: String, port: Int): Boolean = try {
        socket = Socket().apply { connect(InetSocketAddress(host, port), 5000) }
        synchronized(PacketTunnel) {
            proxy?.close()
            try {
                val server = ServerSocket().apply {
                    reuseAddress = true
                    bind(InetSocketAddress(InetAddress.getLoopbackAddress(), SOCKS_PORT))
                }
                proxy = server
                thread(isDaemon = true, name = "socks-proxy") { accept(server) }
            } catch (taken: BindException) {
                // A proxy that an earlier tunnel left serves the port already.
            }
        }
        true
    } catch (e: IOException) {
        stop()
        false
    }

    fun stop() {
        try {
            socket?.close()
            synchronized(PacketTunnel) { proxy?.close().also { proxy = null } }
        } catch (ignored: IOException) {
        }
        socket = null
    }

    private fun accept(server: ServerSocket) {
        while (!server.isClosed) {
            val client = try {
                server.accept()
            } catch (closed: IOException) {
                return
            }
            thread(isDaemon = true) { relay(client) }
        }
    }

    /** One SOCKS5 session: no-auth greeting, a CONNECT request, then bytes both ways. */
    private fun relay(client: Socket) = client.use {
        val input = client.getInputStream()
        val output = client.getOutputStream()
        if (input.read() != 5) return@use
        readFully(input, ByteArray(input.read()))
        output.write(byteArrayOf(5, 0))
        val head = ByteArray(4).also { readFully(input, it) }
        val host = when (head[3].toInt()) {
            1 -> InetAddress.getByAddress(ByteArray(4).also { readFully(input, it) }).hostAddress
            4 -> InetAddress.getByAddress(ByteArray(16).also { readFully(input, it) }).hostAddress
            else -> String(ByteArray(input.read()).also { readFully(input, it) })
        }
        val port = (input.read() shl 8) or input.read()
        val target = try {
            Socket(host, port)
        } catch (e: IOException) {
            output.write(byteArrayOf(5, 5, 0, 1, 0, 0, 0, 0, 0, 0))
            return@use
        }
        target.use {
            output.write(byteArrayOf(5, 0, 0, 1, 0, 0, 0, 0, 0, 0))
            thread(isDaemon = true) { pipe(target.getInputStream(), output) }
            pipe(input, target.getOutputStream())
        }
    }

    private fun pipe(from: InputStream, to: OutputStream) {
        try {
            from.copyTo(to)
        } catch (ignored: IOException) {
        }
    }

    private fun readFully(input: InputStream, into: ByteArray) {
        var read = 0
        while (read < into.size) {
            val n = input.read(into, read, into.size - read)
            if (n < 0) throw IOException("closed")
            read += n
        }
    }
}
