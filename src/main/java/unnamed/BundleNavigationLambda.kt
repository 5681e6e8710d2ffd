/*
 * Turns one string into an action chosen by kind: logging it under a holder's tag, splitting it
 * into config items for the servers presenter, or opening a details screen for it.
 */
package unnamed

import android.util.Log
import app.reward.service.LogTagHolder
import app.reward.service.ServerEntry
import app.location.servers.ServersPresenter
import com.freevpn.fast.unlimited.proxy.R
import com.tools.proxy.free.slide.log.DetailsFragment
import com.tools.proxy.free.slide.log.LogFragment
import kotlin.jvm.internal.Lambda
import androidx.core.os.bundleOf

class BundleNavigationLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Lambda<Unit>(1), (String) -> Unit {

    override fun invoke(s: String) {
        when (kind) {
            0 -> Log.e((target as LogTagHolder).tag, s)
            1 -> (target as ServerEntry).name
            2 -> {
                // For example "a-b-c" becomes [a, b, c], and a string without a dash gives a
                // one-item list.
                val items = s.split("-")
                (target as ServersPresenter).enqueueAction(ConfigBuilderAction(0, items))
            }
            3 -> {
                val key = "key_path"
                // DetailsFragment gets the string in its arguments under key_path, and
                // addToBackStack lets the back button return to LogFragment.
                val args = bundleOf(key to s)
                (target as LogFragment).parentFragmentManager.beginTransaction()
                    .replace(R.id.nav_host, DetailsFragment::class.java, args).addToBackStack(null).commit()
            }
            else -> throw NullPointerException()
        }
    }
}
