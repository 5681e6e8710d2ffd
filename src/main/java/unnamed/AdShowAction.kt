package unnamed

import app.proxy.notify.AppSettings
import app.home.listener.ConnectPresenter
import com.tools.proxy.free.home.ui.MainActivity
import kotlin.jvm.internal.Lambda

class AdShowAction(
    @JvmField val kind: Int,
    @JvmField val container: Any?,
    @JvmField val message: Any?
) : Lambda<Unit>(1), Function1<ConnectPresenter, Unit> {

    /**
     * The container must be a MainActivity and the message must be a String, or the cast throws
     * ClassCastException. Kind 1 also passes the current settings name.
     */
    override fun invoke(connectPresenter: ConnectPresenter) {
        when (kind) {
            0 -> ConnectPresenter.showConnectFailDialogDefault(
                connectPresenter,
                (container as MainActivity).getServerInfo(),
                false,
                message as String,
                2
            )
            1 -> connectPresenter.showConnectFailDialog(
                (container as MainActivity).getServerInfo(),
                AppSettings.settings.getName(),
                message as String
            )
            else -> throw NullPointerException()
        }
    }
}
