/*
 * Handles the result of looking up a proxy account, either for a chosen server (id 0) or for smart
 * connect (id 1). Both paths stop quietly if the presenter reports it is stopping. When no server
 * came back, they report failure with the given code. Otherwise they store the node, report the
 * elapsed time, and start the VPN or ask for permission. The start time must come from
 * System.nanoTime, because the elapsed time is measured against it.
 */
package unnamed

import com.tools.proxy.free.connect.api.entity.ConnectInfo
import lib.frame.core.log.LogDirectory
import app.home.listener.ConnectPresenter
import core.client.proxy.app.home.listener.ConnectSelectedTask
import core.client.proxy.app.home.listener.ConnectSmartTask
import com.vpn.proxy.app.data.api.ConnectStats
import android.net.VpnService
import com.framework.base.event.EventBus as MessageBus
import app.proxy.notify.AppSettings
import core.library.vpn.data.node.ProxyNode
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda

class ConnectResultCallback(
  @JvmField val id: Int,
  @JvmField val `$startTime`: Long,
  @JvmField val `$this`: Any?,
  @JvmField val `$serverIp`: Any?
) : Lambda<Unit>(2),
    Function2<Pair<ConnectInfo.OptionInfo, ProxyNode>?, Number, Unit> {
  override fun invoke(`$server`: Pair<ConnectInfo.OptionInfo, ProxyNode>?, code: Number) {
    when (id) {
      // cancelIfStopping returning true means the connect was cancelled, so the result is dropped.
      0 -> if (!(`$this` as ConnectSelectedTask).presenter.cancelIfStopping(
          "syncToGetBestAccount() received, but canceled!!!"
        )) {
        val isSuccess = `$server` != null
        val msg = StringBuilder().append("syncToGetBestAccount 回调结果 ").append(isSuccess).toString()
        LogDirectory.instance.log("ConnectResultCallback", msg)
        if (`$server` == null) {
          // The false flag marks this as a non-smart connect, and the Number code is truncated to
          // an Int.
          `$this`.presenter.onConnectFailed(code.toInt(), false, false, "Connect", `$serverIp` as String?, `$startTime`)
          return
        }
        // The node is stored before currentNode() is read below, so the reported name is read
        // after this update.
        AppSettings.setProxyNode(`$server`.second)
        // Example: a start 1,500,000,000 ns ago gives 1500 ms.
        var spend = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - `$startTime`)
        var serverName: String = AppSettings.currentNode()?.serverName ?: ""
        ConnectStats.reportConnect(
          serverName,
          spend,
          false
        )
        LogDirectory.instance.log("ConnectResultCallback", "connectSelected connect prepare")
        // VpnService.prepare returns null when the app already holds VPN consent; otherwise an
        // event is posted so the consent flow can run first.
        if (VpnService.prepare(`$this`.presenter.activity) == null) {
          `$this`.presenter.startVpnConnect()
        } else {
          MessageBus.post("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare")
        }
      }

      1 -> if (!(`$this` as ConnectSmartTask).presenter.cancelIfStopping(
          "syncToGetBestAccount() received, but canceled!!!"
        )) {
        if (`$server` == null) {
          `$this`.presenter.onConnectFailed(code.toInt(), true, false, "SmartConnect", `$serverIp` as String?, `$startTime`)
        } else {
          AppSettings.setProxyNode(`$server`.second)
          // Unlike the selected-server path, this one dispatches the option info before stats are
          // reported.
          `$this`.presenter.dispatch(ConnectActionLambda(0, `$server`.first))
          var spend = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - `$startTime`)
          var serverName: String = AppSettings.currentNode()?.serverName ?: ""
          ConnectStats.reportConnect(
            serverName,
            spend,
            false
          )
          if (VpnService.prepare(`$this`.presenter.activity) == null) {
            `$this`.presenter.startVpnConnect()
          } else {
            LogDirectory.instance.log("ConnectResultCallback", "connectSmart connect prepare")
            MessageBus.post("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare")
          }
        }
      }

      else -> throw NullPointerException()
    }
  }
}
