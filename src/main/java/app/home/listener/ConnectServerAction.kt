package app.home.listener

import com.tools.proxy.free.home.ui.MainActivity

/**
 * Passes the server info of [MainActivity] together with [fromUser] and [source]
 * to [ConnectPresenter.connectToServer].
 */
class ConnectServerAction(
    private val activity: MainActivity,
    private val fromUser: Boolean,
    private val source: String
) : (ConnectPresenter) -> Unit {

    /**
     * The server info is read from the activity each time this runs, not when the action is built.
     */
    override fun invoke(presenter: ConnectPresenter) {
        presenter.connectToServer(activity.getServerInfo(), fromUser, source)
    }
}
