package app.home.listener

import android.view.View
import ads.config.AdManager
import app.ad.stats.AbstractNativeAd
import app.ad.stats.AdWrapper
import com.freevpn.fast.unlimited.proxy.R
import com.tools.proxy.free.ad.AdFrameLayout
import com.tools.proxy.free.ad.adenum.AdPosition

/**
 * Binds [ad] into the native-ad widget unless the user is premium; for a premium user the ad is
 * stored in the [AdManager] cache under the position's name.
 *
 * Ads that are not [AbstractNativeAd] are not shown.
 */
class BindAdAction(
    private val adHelper: ConnectPresenter,
    private val adView: View,
    private val adFrameLayout: AdFrameLayout,
    private val position: AdPosition
) : (AdWrapper) -> Unit {

    /**
     * The premium path caches the ad under the position name and returns, so the binding below
     * only runs for free users.
     */
    override fun invoke(ad: AdWrapper) {
        if (adHelper.callback.isPremium()) {
            AdManager.cache.put(position.positionName, ad)
            return
        }
        // Ads of any other type reach neither branch: nothing is bound, nothing is cached, and the
        // views keep their visibility.
        if (ad is AbstractNativeAd) {
            adView.visibility = View.VISIBLE
            adFrameLayout.visibility = View.VISIBLE
            val mediaStickyViews: MutableList<View> = mutableListOf()
            // The ad is set before the view ids and registerViews runs last, so it sees all ids
            // from this one layout.
            adFrameLayout.setAd(ad)
            adFrameLayout.addAdChoice(R.id.ad_choice)
            adFrameLayout.bindTitle(R.id.ad_title)
            adFrameLayout.bindDesc(R.id.ad_desc)
            adFrameLayout.bindMedia(R.id.ad_img, R.id.ad_media)
            adFrameLayout.bindIcon(R.id.ad_icon)
            adFrameLayout.bindAction(R.id.ad_action)
            adFrameLayout.registerViews(mediaStickyViews)
        }
    }
}
