/*
 * Posts a TaskRunnable carrying the sorted country list to the owning activity's UI thread.
 */
package app.location.servers

import com.tools.proxy.free.location.item.CountryMode
import unnamed.TaskRunnable

     class ServerListUpdater(@JvmField val presenter: SmartSortSorter) : (MutableList<CountryMode>) -> Unit {
        override fun invoke(sorted: MutableList<CountryMode>) {
            presenter.activity.runOnUiThread (TaskRunnable(3, this, sorted) )
        }
    }
