/*
 * Handles an ad-load result by falling back through a list of ad sources. A loaded ad goes to the
 * callback. On a null result, the first entry of idsList is dropped in place and the AdManager
 * retries with the remaining entries. An error is reported once no entries remain.
 */
package ads.config

import android.content.Context
import ads.listener.AdListener2
import app.ad.stats.AdWrapper
import app.ads.model.AdSourceEntry
import com.tools.proxy.free.ad.adenum.AdPosition

class AdLoadNextListener(
  private val loader: AdManager,
  private val callback: AdListener2,
  private val idsList: ArrayList<AdSourceEntry>,
  private val context: Context,
  private val position: AdPosition
) : (AdWrapper?) -> Unit {

    fun onResult(ad: AdWrapper?) {
        if (ad != null) {
            callback.onResult(ad, false)
            return
        }

        if (idsList.isEmpty()) {
            callback.onError("idsList is cleared")
            return
        }

        idsList.removeAt(0)
        if (idsList.isNotEmpty()) {
            loader.requestAd(context, position, idsList, callback)
        } else {
            callback.onError("failed to fill ad ")
        }
    }

    override fun invoke(ad: AdWrapper?) = this.onResult(ad)
}
