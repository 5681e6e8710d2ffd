/*
 * Runs one of four presenter calls chosen by id on the captured object: an ad load into a dialog
 * view, a smart connect with a string, or a network check.
 */
package unnamed

import android.view.View
import com.tools.proxy.free.ad.adenum.AdPosition
import app.home.listener.ConnectPresenter
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class AdDialogAction(@JvmField val id: Int, @JvmField val `$this`: Any?) : Lambda<Unit>(1), Function1<ConnectPresenter, Unit> {
  override fun invoke(presenter: ConnectPresenter) {
    when (id) {
      0 -> presenter.loadAdIntoView(`$this` as View, AdPosition.DIALOG_NATIVE)
      1 -> presenter.startSmartConnect(`$this` as String)
      // Passes the opposite of the captured flag, so a ref holding true calls checkNetwork(false).
      2 -> presenter.checkNetwork(!(`$this` as Ref.BooleanRef).element)
      3 -> presenter.startSmartConnect(`$this` as String)
      else -> throw NullPointerException()
    }
  }
}
