/*
 * Runs one posted task, picked by kind, against a target cast to the matching type. The tasks are
 * a lifecycle start or release, presenter timer events, fixed result codes sent to an ad callback,
 * hiding a tip, switching the servers screen mode, or a call whose result is handed back through a
 * holder. Each instance does only one thing, and an unknown kind throws NullPointerException.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.freevpn.fast.unlimited.proxy.R
import app.config.AdCallbackHolder
import app.home.listener.ConnectPresenter
import app.location.servers.DelayedRefreshTask
import com.tools.proxy.free.home.ui.MainActivity
import com.tools.proxy.free.location.ui.ServersActivity
import common.lifecycle.LifecycleTask
import common.sync.RefHolder
import kotlin.jvm.internal.Ref

class TaskRunnable2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as LifecycleTask).release()
            1 -> (target as LifecycleTask).onStart()
            2 -> {
                val holder = target as RefHolder
                // Runs fn on arg and leaves the result in ref. The finally block releases the lock
                // even when fn throws, so a caller waiting on it is not left blocked.
                try {
                    @Suppress("UNCHECKED_CAST")
                    val ref = holder.ref as Ref.ObjectRef<Any?>
                    @Suppress("UNCHECKED_CAST")
                    val fn = holder.fn as (Any?) -> Any?
                    ref.element = fn(holder.arg)
                } finally {
                    holder.lock.release()
                }
            }
            3 -> (target as ConnectPresenter).onRemainTimeEnd()
            4 -> (target as ConnectPresenter).onRemainTimeWarning()
            // Both ad branches report no ad by passing null and a fixed code; only the code
            // differs.
            5 -> (target as AdCallbackHolder).callback.invoke(null, 10040)
            6 -> (target as AdCallbackHolder).callback.invoke(null, 4)
            7 -> {
                val activity = target as MainActivity
                val view = activity.findCachedView(R.id.tv_tip) as TextView
                // The tip is hidden but still takes up its layout space.
                view.visibility = View.INVISIBLE
            }
            8 -> {
                val task = target as DelayedRefreshTask
                // The activity is reached through the task, and the flag stored on the task is
                // passed through unchanged.
                task.activity.switchMode(false, task.followUpFlag)
            }
            else -> throw NullPointerException()
        }
    }
}
