package app.home.listener

import com.framework.base.event.EventBus as MessageBus
import core.internal.app.main.home.HomeUtils as LogUtil
import kotlinx.coroutines.delay

/**
 * Waits one second, then posts the connect or stop VPN action on [MessageBus].
 */
class BroadcastVpnStateTask(private val connect: Boolean) {

    suspend fun run() {
        // delay() is cancellable, so cancelling the coroutine within this second means no action
        // is sent.
        delay(1000)
        LogUtil.log("ResultNewActivity 发送任务执行广播 $connect")
        if (connect) {
            MessageBus.send("com.darkmagic.android.framework.message.event.ACTION_connect_vpn")
        } else {
            MessageBus.send("com.darkmagic.android.framework.message.event.ACTION_stop_vpn")
        }
    }
}
