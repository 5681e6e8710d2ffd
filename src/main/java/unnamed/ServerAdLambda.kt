/*
 * Applies one of two actions to a ServersPresenter, with kind choosing the action. Kinds 0 and 1
 * load a dialog native ad into the target view, and kinds 2 and 3 refresh the server list
 * according to whether the activity shows an ad.
 */
package unnamed

import android.view.View
import app.location.servers.ServersPresenter
import com.tools.proxy.free.ad.adenum.AdPosition
import com.tools.proxy.free.location.ui.ServersActivity
import kotlin.jvm.internal.Lambda

class ServerAdLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Lambda<Unit>(1), (ServersPresenter) -> Unit {

    override fun invoke(presenter: ServersPresenter) {
        when (kind) {
            0, 1 -> presenter.loadAd(target as View, AdPosition.DIALOG_NATIVE)
            2, 3 -> presenter.updateServerList(
                ServersActivity.isAdShown(target as ServersActivity),
            )
            else -> throw NullPointerException()
        }
    }
}
