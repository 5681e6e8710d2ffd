package app.reward.service

import android.os.RemoteCallbackList
import app.config2.ProfileConfig
import app.connect.aidl.FreeServiceCallback
import app.connect.aidl.FreeServiceStub
import com.core.vpn.service.manager.ReportManager
import com.proxy.connect.core.bg.BaseService
import com.proxy.connect.core.bg.VpnService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The VPN service's binder: its state, its stop, and the stored premium time it counts down while
 * a connection that spends it is up (onProgress each second, with equal values once the time falls
 * to the low-time threshold, and onDisconnected when it runs out, which stops the VPN).
 */
class FreeServiceBinder(private val service: VpnService) : FreeServiceStub() {
    @JvmField
    var active = true
    private val callbacks = RemoteCallbackList<FreeServiceCallback>()
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var remaining = 0L
    private var counting = true
    private var warned = false

    fun getStatusText(): String = BaseService.statusText ?: ""

    override fun getState(): Int = service.state.ordinal

    /** Pauses or resumes the countdown; resumed after a grant, it goes on from the stored time. */
    override fun setEnabled(enabled: Boolean) {
        counting = enabled
        if (enabled && service.spendsPremiumTime && service.state == BaseService.State.Connected) startCountdown()
    }

    override fun stop() {
        active = false
        service.stop()
    }

    /** The proxy mode the next connection uses. */
    override fun setProfile(profileName: String?) {
        if (profileName != null) ProfileConfig.getInstance().setProxyMode(profileName)
    }

    override fun registerCallback(cb: FreeServiceCallback?) {
        callbacks.register(cb)
    }

    override fun unregisterCallback(cb: FreeServiceCallback?) {
        callbacks.unregister(cb)
    }

    fun broadcastState(state: BaseService.State, msg: String?) = broadcast { it.onError(state.ordinal, msg) }

    /** Counts down the premium seconds the app stored. */
    fun startCountdown() {
        remaining = ReportManager.getInstance().getDuration() * 1000L
        warned = false
        if (remaining > 0) scope.launch(block = RewardTickLambda(MppLogger.instance) { tick() })
    }

    fun stopCountdown() {
        MppLogger.instance.job?.cancel()
    }

    private fun tick() {
        if (!counting) return
        remaining -= 1000
        if (remaining <= 0) {
            stopCountdown()
            broadcast { it.onDisconnected() }
            service.stop()
            return
        }
        val warning = ReportManager.getInstance().getInt("rttt", 900) * 1000L
        if (!warned && remaining <= warning) {
            warned = true
            broadcast { it.onProgress(remaining, remaining) }
        } else {
            broadcast { it.onProgress(remaining, warning) }
        }
    }

    private fun broadcast(call: (FreeServiceCallback) -> Unit) {
        val n = callbacks.beginBroadcast()
        for (i in 0 until n) {
            try {
                call(callbacks.getBroadcastItem(i))
            } catch (ignored: Exception) {
            }
        }
        callbacks.finishBroadcast()
    }
}
