/*
 * Applies a boolean result to the servers screen through ServersActivity.switchModeDefault. Kind 0
 * passes the flag as delay, with immediate apply. Kind 1 switches without delay when true and
 * otherwise runs the applier's fallback.
 */
package unnamed

import app.location.servers.LastSpeedsApplier
import app.location.servers.ServerListLoader
import com.tools.proxy.free.location.ui.ServersActivity
import kotlin.jvm.internal.Lambda

class ServersRefreshAction(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(bool: Boolean) {
        when (kind) {
            0 -> ServersActivity.switchModeDefault((target as ServerListLoader).parent.activity, delay = bool, immediateApply = true)
            1 -> if (bool) {
                ServersActivity.switchModeDefault((target as LastSpeedsApplier).activity, false, true)
            } else {
                (target as LastSpeedsApplier).fallback.invoke()
            }
            else -> throw NullPointerException()
        }
    }
}
