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
     * ClassCastException. Kind 1 connects with the automatic flag set, so a running
     * connection is switched rather than stopped.
     */
    override fun invoke(connectPresenter: ConnectPresenter) {
        when (kind) {
            0 -> connectPresenter.connectToServer(
                (container as MainActivity).getServerInfo(),
                false,
                message as String
            )
            1 -> connectPresenter.connectToServer(
                (container as MainActivity).getServerInfo(),
                true,
                message as String
            )
            else -> throw NullPointerException()
        }
    }
}
