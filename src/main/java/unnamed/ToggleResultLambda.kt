/*
 * Reacts to a true or false outcome. Kind 0 picks between two stored callbacks. Kind 1 logs an
 * init result, then either continues the ConnectionManager setup or reports the failure to it.
 */
package unnamed

import app.config.ConnectionManager
import lib.frame.core.log.LogDirectory
import app.reward.service.MppLogger
import app.home.listener.Callback
import app.connect.service.ServiceController
import kotlin.jvm.internal.Lambda

class ToggleResultLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val callback: Any?,
) : Lambda<Unit>(1), (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        when (kind) {
            0 -> {
                if (enabled) {
                    @Suppress("UNCHECKED_CAST")
                    (target as () -> Unit).invoke()
                } else {
                    // On false the fallback receives null as its only argument.
                    @Suppress("UNCHECKED_CAST")
                    (callback as (Any?) -> Any?).invoke(null)
                }
            }
            1 -> {
                // The line reads "mpp init -> true" or "mpp init -> false" and is written before
                // either branch runs.
                LogDirectory.instance.log(
                    MppLogger.tag,
                    "mpp init -> $enabled",
                )
                if (enabled) {
                    @Suppress("UNCHECKED_CAST")
                    (target as ConnectionManager)
                        .onInitSuccess(callback as ArrayList<Callback>)
                } else {
                    val manager = target as ConnectionManager
                    // Failure goes through the manager's own result callback with the manager
                    // itself, no result, code -1 and its current requestId.
                    manager.resultCallback.invoke(manager, null, -1, manager.requestId)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
