package app.home.listener

import unnamed.ServiceStateAction
import app.proxy.notify.AppSettings
import app.config2.ServerState
import com.proxy.connect.core.bg.BaseService
import com.tools.proxy.free.connect.StatisticFilter

/**
 * Acts on [value]:
 * - 1 – starts the connection to [serverInfo] with the flag set.
 * - 2 – while the service is not connected, dispatches [ServiceStateAction.startTimer].
 * - any other case – starts the connection to [serverInfo] with the flag cleared.
 */
class ConnectStatAction(
    private val helper: ConnectPresenter,
    private val from: String,
    private val serverInfo: ServerState
) : (Int) -> Unit {

    override fun invoke(value: Int) {
        // Values 0 and anything outside 0..2 behave the same, so only 1 sets the flag and only 2
        // can skip connecting.
        when (value) {
            0 -> {
                StatisticFilter.writeTaggedLog(info = "to connect server from: $from")
                helper.onStartConnectRequest(serverInfo, false)
            }

            1 -> {
                StatisticFilter.writeTaggedLog(info = "to connect server from: $from")
                helper.onStartConnectRequest(serverInfo, true)
            }

            2 -> {
                // Only the exact Connected state counts. Connecting, stopping or idle all start
                // the timer instead of connecting.
                val isRunning = AppSettings.getServiceState().state == BaseService.State.Connected
                if (!isRunning) {
                    helper.dispatch(ServiceStateAction.startTimer)
                } else {
                    StatisticFilter.writeTaggedLog(info = "to connect server from: $from")
                    // When 2 arrives while already connected, it connects again with the flag
                    // cleared, like case 0.
                    helper.onStartConnectRequest(serverInfo, false)
                }
            }

            else -> {
                StatisticFilter.writeTaggedLog(info = "to connect server from: $from")
                helper.onStartConnectRequest(serverInfo, false)
            }
        }
    }
}
