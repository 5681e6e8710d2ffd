package app.proxy.notify

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.proxy.connect.core.bg.BaseService
import com.proxy.connect.core.bg.VpnService
import common.config.ConfigStore
import core.library.vpn.data.node.ProxyNode
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass

/**
 * The app's view of its VPN: the state the screens show, the node the next connection uses, and
 * starting and stopping the VPN service. The node and the last synced state sit in the
 * "vpn_settings" store, where the service reads them.
 */
object AppSettings {
    @JvmField
    val instance = this

    /** The state as the screens know it; the service's own arrives through its callback. */
    @JvmStatic
    var state = BaseService.State.Idle

    /** A stop the user asked for while a connection was still being made. */
    @JvmField
    val pendingStop = AtomicBoolean(false)

    private lateinit var app: Application
    private lateinit var mainActivity: KClass<*>
    private var initDone = false
    private val store by lazy { ConfigStore("vpn_settings") }

    /** The screen that notification taps open. */
    @JvmStatic
    fun setMainActivity(app: Application, activity: KClass<*>) {
        this.app = app
        mainActivity = activity
    }

    @JvmStatic
    fun setInitDone(done: Boolean) {
        initDone = done
    }

    fun context(): Context = app

    fun getAppContext(): Context = app

    @JvmStatic
    fun contentIntent(context: Context): PendingIntent = NotificationIntentFactory(mainActivity)(context)

    @JvmStatic
    fun rewardIntent(context: Context, isRunOut: Boolean, isNotEnough: Boolean): PendingIntent =
        RewardAdIntentFactory(mainActivity)(context, isRunOut, isNotEnough)

    @JvmStatic
    fun isConnected() = state == BaseService.State.Connected

    @JvmStatic
    fun isServiceRunning() = state == BaseService.State.Connecting || state == BaseService.State.Connected ||
            state == BaseService.State.Stopping

    /** The node of the current connection. */
    fun currentProfile(): ProxyNode? = currentNode()

    /** The dialog ad is for the disconnect dialog, so it is wanted while the VPN runs. */
    fun shouldShowDialogAd() = isServiceRunning()

    @JvmStatic
    fun setProxyNode(node: ProxyNode) = store.putString("proxy_node", Gson().toJson(node))

    @JvmStatic
    fun currentNode(): ProxyNode? = store.getString("proxy_node")?.let { Gson().fromJson(it, ProxyNode::class.java) }

    /** The node of the running connection, or null when there is none. */
    fun getConnectedServer(): ProxyNode? = if (isConnected()) currentNode() else null

    /** The file the connection's statistics are kept in between reports. */
    fun cacheFile() = File(app.filesDir, "proxy_stats")

    /** Writes the state for the service's side; unchanged states only when forced. */
    @JvmStatic
    @JvmOverloads
    fun syncState(force: Boolean = false) {
        if (force || store.getString("state") != state.name) store.putString("state", state.name)
    }

    class ServiceState(val state: BaseService.State)

    /** The state last synced. */
    @JvmStatic
    fun getServiceState() = ServiceState(BaseService.State.valueOf(store.getString("state") ?: state.name))

    /** Starts the VPN service, which connects to the current node; premiumTime when it spends that. */
    @JvmStatic
    @JvmOverloads
    fun startService(premiumTime: Boolean = false) {
        app.startService(Intent(app, VpnService::class.java).setAction(VpnService.ACTION_START)
            .putExtra("premium_time", premiumTime))
    }

    /** Stops the VPN service; byServer when the backend ended the session. */
    @JvmStatic
    @JvmOverloads
    fun stopService(byServer: Boolean = false) {
        app.startService(Intent(app, VpnService::class.java).setAction(VpnService.ACTION_STOP))
    }
}
