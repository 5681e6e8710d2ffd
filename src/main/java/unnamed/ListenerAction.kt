/*
 * Runs one parameterless UI or ad-listener action, chosen by id, on the captured object. Ids 0 to
 * 18 forward an AdListener2 event. Ids 19 to 26 refresh, navigate from or finish specific screens.
 * Any other id throws NullPointerException.
 */
package unnamed

import com.tools.proxy.free.home.ui.MainActivity
import com.tools.proxy.free.home.ui.SplashActivity
import com.tools.proxy.free.home.view.ConnectButton
import com.tools.proxy.free.location.ui.ServersActivity
import ads.listener.AdListener2
import app.config.MainRoute
import app.home.listener.SplashAdCallback
import app.location.servers.ServerModeSelector
import kotlin.jvm.internal.Lambda

class ListenerAction(@JvmField val id: Int, @JvmField val `$this`: Any?) : Lambda<Unit>(0), Function0<Unit> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke() {
    when (id) {
      // Ids 0 to 3 cast without a null check, so a null listener fails here, while ids 4 to 18
      // skip the call when it is null.
      0 -> (`$this` as AdListener2).onLoaded()
      1 -> (`$this` as AdListener2).onClicked()
      2 -> (`$this` as AdListener2).onClosed()
      3 -> (`$this` as AdListener2).onShown()
      4 -> (`$this` as AdListener2?)?.onLoaded()
      5 -> (`$this` as AdListener2?)?.onClicked()
      6 -> (`$this` as AdListener2?)?.onClosed()
      7 -> (`$this` as AdListener2?)?.onLoaded()
      8 -> (`$this` as AdListener2?)?.onClicked()
      9 -> (`$this` as AdListener2?)?.onClosed()
      10 -> (`$this` as AdListener2?)?.onClosed()
      11 -> (`$this` as AdListener2?)?.onClicked()
      12 -> (`$this` as AdListener2?)?.onShown()
      13 -> (`$this` as AdListener2?)?.onLoaded()
      14 -> (`$this` as AdListener2?)?.onClosed()
      15 -> (`$this` as AdListener2?)?.onClicked()
      16 -> (`$this` as AdListener2?)?.onLoaded()
      17 -> (`$this` as AdListener2?)?.onClosed()
      18 -> (`$this` as AdListener2?)?.onClicked()
      // Calls the captured two-argument function with null and 4, discarding its result.
      19 -> (`$this` as Function2<Any?, Int, Any?>).invoke(null, 4)
      20 -> (`$this` as MainActivity).refreshView()
      21 -> {
        // Navigation runs before the activity handles the default action.
        MainRoute.INSTANCE.navigate()
        (`$this` as MainActivity).handleAction(MainAction.DEFAULT)
      }

      22 -> (`$this` as MainActivity).refreshView()
      23 -> {
        (`$this` as SplashActivity).tipCount = 4
        `$this`.navigateNext()
      }

      24 -> (`$this` as SplashAdCallback).activity.navigateNext()
      25 -> (`$this` as ConnectButton).invalidate()
      26 -> (`$this` as ServerModeSelector).activity.finishWithResult()
      else -> throw NullPointerException()
    }
  }
}
