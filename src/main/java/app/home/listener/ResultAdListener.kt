package app.home.listener

import android.view.View
import ads.config.AdManager
import ads.listener.AdListener2
import app.ad.stats.AbstractNativeAd
import app.ad.stats.AdWrapper
import com.freevpn.fast.unlimited.proxy.R
import com.tools.proxy.free.ad.AdFrameLayout
import com.tools.proxy.free.ad.adenum.AdPosition
import com.tools.proxy.free.home.ui.ResultActivity

/**
 * Receives the native ad returned to [ResultActivity] and binds it into the
 * activity's ad container.  If the activity is already destroyed when the ad arrives,
 * the ad is stored in the [AdManager] cache instead.
 */
class ResultAdListener(
    private val activity: ResultActivity
) : AdListener2() {

    /**
     * The flag parameter is not read here.
     */
    override fun onResult(ad: AdWrapper, flag: Boolean) {
        // A destroyed activity's views must not be touched, so the ad is kept in the cache for
        // later use.
        if (activity.isDestroyed) {
            AdManager.cache.put(AdPosition.RESULT_NATIVE_AD.positionName, ad)
            return
        }
        val layoutAd: View = activity.findViewById(R.id.layout_ad)
        layoutAd.visibility = View.VISIBLE

        // This throws a ClassCastException unless ad_container is an AdFrameLayout.
        val adContainer = activity.findViewById<View>(R.id.ad_container) as AdFrameLayout
        val mediaStickyViews: MutableList<View> = mutableListOf()
        // The cast is unchecked and throws for any ad that is not an AbstractNativeAd. Unlike
        // BindAdAction, nothing else is filtered out.
        adContainer.setAd(ad as AbstractNativeAd)
        adContainer.addAdChoice(R.id.ad_choice)
        adContainer.bindTitle(R.id.ad_title)
        adContainer.bindDesc(R.id.ad_desc)
        adContainer.bindMedia(R.id.ad_img, R.id.ad_media)
        adContainer.bindIcon(R.id.ad_icon)
        adContainer.bindAction(R.id.ad_action)
        adContainer.registerViews(mediaStickyViews)
    }
}
