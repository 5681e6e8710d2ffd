/*
 * Updates a server list view: id 0 shows one server's details from a three-item string list, and
 * id 1 shows the presenter's countries and hides loading.
 */
package unnamed

import app.location.servers.LoadListAction
import app.location.servers.ServerListView
import kotlin.jvm.internal.Lambda

class ConfigBuilderAction(@JvmField val id: Int, @JvmField val `$this`: Any?) : Lambda<Unit>(1),
  Function1<ServerListView, Unit> {
  override fun invoke(view: ServerListView) {
    when (id) {
      // Lists of any other size are ignored, and a non-numeric third item throws
      // NumberFormatException.
      0 -> if ((`$this` as List<*>).size == 3) {
        view.showServerInfo(
          `$this`[0] as String, `$this`[1] as String, Integer.parseInt(`$this`[2] as String)
        )
      }

      1 -> {
        view.showCountries((`$this` as LoadListAction).presenter.countryModes)
        view.hideLoading()
      }

      else -> throw NullPointerException()
    }
  }
}
