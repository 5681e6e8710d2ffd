/*
 * Replays one deferred call on a ConnectCallback, with kind choosing the method and payload
 * holding its argument. Kinds 2 and 4 make the same call, and an unknown kind throws
 * NullPointerException.
 */
package unnamed

import app.ad.stats.AbstractNativeAd
import app.home.listener.ConnectCallback
import app.home.listener.ConnectPresenter
import com.proxy.connect.core.bg.BaseService
import com.tools.proxy.free.connect.api.entity.ConnectInfo
import com.tools.proxy.free.connect.api.entity.UpgradeInfo
import kotlin.jvm.internal.Lambda

class ConnectActionLambda(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : Lambda<Unit>(1), (ConnectCallback) -> Unit {

    override fun invoke(callback: ConnectCallback) {
        when (kind) {
            0 -> {
                val info = payload as ConnectInfo.OptionInfo
                // Only the option's country code and city name are passed on.
                callback.selectServer(info.countryCode, info.cityName)
            }
            // The protocol name arrives as a plain string and is always sent with the flag false.
            1 -> callback.selectProtocol(payload as String, false)
            2 -> callback.showUpgrade(payload as UpgradeInfo)
            3 -> callback.showAnnouncement(payload as String)
            4 -> callback.showUpgrade(payload as UpgradeInfo)
            5 -> callback.updateState(payload as BaseService.State, false, true)
            6 -> callback.showNativeAd(payload as AbstractNativeAd)
            7 -> {
                // Takes the pending ad out of the presenter's slot before handing it on
                val slot = (payload as ConnectPresenter).adManager
                // Reading and then clearing the slot hands each pending ad over only once. A later
                // run while the slot is empty passes null.
                val pending = slot.nativeAd
                slot.nativeAd = null
                callback.updateNativeAd(pending)
            }
            else -> throw NullPointerException()
        }
    }
}
