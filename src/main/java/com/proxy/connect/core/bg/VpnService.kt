package com.proxy.connect.core.bg

import android.content.Intent
import android.net.Network
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import app.proxy.monitor.ProxyMonitor
import app.config2.ProfileConfig
import app.proxy.notify.AppSettings
import app.reward.service.ForegroundNotifier
import app.reward.service.ForegroundService
import app.reward.service.FreeServiceBinder
import com.proxy.connect.core.base.PacketTunnel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.StopRunnable

/**
 * The VPN service. It connects to the node AppSettings holds, going Connecting, then Connected or
 * Stopped; it stops through Stopping to Stopped. Every change reaches the bound screens through
 * the binder's callbacks; while connected it runs in the foreground, counts down the premium time
 * on a connection that spends it, and ends after the bind's auto-disconnect delay.
 */
class VpnService : android.net.VpnService(), ForegroundService {
    companion object {
        const val ACTION_BIND = "com.github.shadowsocks.SERVICE"
        const val ACTION_START = "com.proxy.connect.START"
        const val ACTION_STOP = "com.proxy.connect.STOP"
    }

    private val binder = FreeServiceBinder(this)
    private val tunnel = PacketTunnel()
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var notifier: ForegroundNotifier? = null
    /** The connection's monitor: heartbeats while connected (110), the stop report at the end (119). */
    private var monitor: Handler? = null
    private val handler = Handler(Looper.getMainLooper())
    /** The admin auto-disconnect delay (ms) the bind gives; 0 means none. */
    private var autoDisconnect = 0L
    /** Whether this connection spends the premium time the app grants. */
    var spendsPremiumTime = false
        private set

    @Volatile
    var state = BaseService.State.Idle
        private set

    override fun onBind(intent: Intent): IBinder? {
        if (intent.action != ACTION_BIND) return super.onBind(intent)
        autoDisconnect = intent.getLongExtra("auto_disconnect", 0)
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                spendsPremiumTime = intent.getBooleanExtra("premium_time", false)
                connect()
            }
            ACTION_STOP -> stop()
        }
        return START_NOT_STICKY
    }

    private fun connect() {
        if (state == BaseService.State.Connecting || state == BaseService.State.Connected) return
        val node = AppSettings.currentNode()
        if (node == null) {
            changeState(BaseService.State.Stopped, "No server chosen")
            return
        }
        changeState(BaseService.State.Connecting)
        scope.launch {
            val up = withContext(Dispatchers.IO) { tunnel.start(node.ip, node.port) }
            if (state != BaseService.State.Connecting) return@launch
            if (!up) {
                changeState(BaseService.State.Stopped, "${node.ip}:${node.port} does not answer")
                stopSelf()
                return@launch
            }
            val profile = ProfileConfig.getInstance()
            BaseService.statusText = "hearting:::${node.heartbeatUrl ?: ""};stoppingHeart:::${node.stopUrl ?: ""};" +
                    "token:::${node.token ?: ""};ch_proxy:::${profile.proxyMode};used_proxy:::${profile.usedProxyMode};" +
                    "IP-Country:::${profile.userIpCode ?: ""}"
            notifier = ForegroundNotifier(this@VpnService, "service", true).also { binder.registerCallback(it.callback) }
            monitor = ProxyMonitor().let { watcher ->
                // The used time of this connection counts from now.
                watcher.reset()
                val thread = HandlerThread("proxy-monitor").apply { start() }
                watcher.handlerThread = thread
                Handler(thread.looper, watcher)
            }.also { it.sendEmptyMessage(110) }
            changeState(BaseService.State.Connected)
            if (autoDisconnect > 0) handler.postDelayed(StopRunnable.disconnect, autoDisconnect)
            if (spendsPremiumTime) binder.startCountdown()
        }
    }

    fun stop() {
        if (state == BaseService.State.Idle || state == BaseService.State.Stopped) {
            stopSelf()
            return
        }
        changeState(BaseService.State.Stopping)
        handler.removeCallbacks(StopRunnable.disconnect)
        binder.stopCountdown()
        tunnel.stop()
        // The monitor sends the stop report, then clears the status string; without one it is cleared here.
        monitor?.sendEmptyMessage(119) ?: run { BaseService.statusText = "" }
        monitor = null
        notifier?.let { binder.unregisterCallback(it.callback); unregisterReceiver(it.screenReceiver) }
        notifier = null
        stopForeground(true)
        changeState(BaseService.State.Stopped)
        stopSelf()
    }

    /** The network the VPN's own traffic goes out on. */
    fun setNetwork(network: Network) {
        setUnderlyingNetworks(arrayOf(network))
    }

    private fun changeState(state: BaseService.State, msg: String? = null) {
        this.state = state
        binder.broadcastState(state, msg)
    }
}
