/*
 * Forwards upgrade info to a ConnectPresenter only when the first flag is true, the second is
 * false and the info is present. Kind 0 wraps it as ConnectActionLambda kind 2 and kind 1 as kind
 * 4; any other flag combination does nothing.
 */
package unnamed

import app.home.listener.ConnectPresenter
import com.tools.proxy.free.connect.api.entity.UpgradeInfo
import kotlin.jvm.internal.Lambda

class UpgradeHandler(
    @JvmField val kind: Int,
    @JvmField val container: Any?
) : Lambda<Unit>(3), Function3<Boolean, Boolean, UpgradeInfo?, Unit> {

    override fun invoke(bool: Boolean, bool2: Boolean, upgradeInfo: UpgradeInfo?) {
        when (kind) {
            0 -> if (bool && !bool2 && upgradeInfo != null) {
                (container as ConnectPresenter).dispatch(ConnectActionLambda(2, upgradeInfo))
            }
            1 -> if (bool && !bool2 && upgradeInfo != null) {
                (container as ConnectPresenter).dispatch(ConnectActionLambda(4, upgradeInfo))
            }
            else -> throw NullPointerException()
        }
    }
}
