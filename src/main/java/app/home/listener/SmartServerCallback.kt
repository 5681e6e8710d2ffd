package app.home.listener

import app.config2.ServerState
import com.tools.proxy.free.connect.api.entity.ConnectInfo

/**
 * The smart list of the backend: the first server not tried yet is connected to, and an empty
 * answer fails the smart connect (-1 when the request itself failed).
 */
class SmartServerCallback(private val presenter: ConnectPresenter) :
    (List<ConnectInfo.OptionInfo>, Boolean, Int, String) -> Unit {

    override fun invoke(options: List<ConnectInfo.OptionInfo>, forceFree: Boolean, flag: Int, desc: String) {
        if (presenter.cancelIfStopping("Trying ${presenter.retryCount} smartConnection, but canceled!!!")) {
            return
        }
        val option = options.firstOrNull { presenter.serverIds?.contains(it.id) != true }
        if (option == null) {
            val code = if (desc.isEmpty()) 10040 else -1
            presenter.onConnectFailed(code, true, false, "SmartConnect", null, System.nanoTime())
            return
        }
        presenter.serverIds?.add(option.id)
        val server = ServerState()
        server.serverIp = option.ip
        server.serverName = option.cityName
        server.selected = true
        presenter.connectToServer(server, true)
    }
}
