/*
 * Adapts a Google Mobile Ads unified native ad to the AbstractNativeAd binding calls. nativeAd
 * must be set before binding, because most binders dereference it with !!. The binders copy the
 * ad's text and icon into views and make those views visible. bindClickableViews attaches the ad
 * to its UnifiedNativeAdView and strips click listeners from the other views, and release destroys
 * the ad.
 */
package app.ad.stats

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.tools.proxy.free.ad.adenum.AdPosition

internal class AdmobNativeAd(adPosition: AdPosition) : AbstractNativeAd(adPosition) {
    var nativeAd: UnifiedNativeAd? = null
    val listener: AdListener = GmsAdListener(this)

    override fun bindBody(view: TextView) {
        view.text = nativeAd!!.body
        view.visibility = View.VISIBLE
    }

    override fun bindHeadline(view: TextView) {
        view.text = nativeAd!!.headline
        view.visibility = View.VISIBLE
    }

    override fun getPlatform(): String {
        // The platform is reported as "fb" only when the ad's extras contain the "social_context"
        // key; a missing ad or a missing bundle gives "admob".
        val facebookUnifiedNativeAdExtras = nativeAd?.getExtras()
        return if (facebookUnifiedNativeAdExtras != null && facebookUnifiedNativeAdExtras
            .containsKey("social_context")
        ) "fb" else "admob"
    }

    override fun bindIcon(view: ImageView) {
        val drawable = nativeAd?.icon?.drawable
        view.setImageDrawable(drawable)
        view.visibility = View.VISIBLE
    }

    override fun bindImage(view: ImageView) {
        throw Exception()
    }

    override fun bindCallToAction(view: View) {
        if (view is TextView) {
            view.text = nativeAd!!.callToAction
        } else if (view is Button) {
            view.text = nativeAd!!.callToAction
        }
        view.visibility = View.VISIBLE
    }

    override fun renderInto(context: Context, layout: FrameLayout) {
        layout.removeAllViews()
    }

    override fun bindMediaView(view: View) {
        (view as? UnifiedNativeAdView)?.setNativeAd(nativeAd!!)
    }

    /**
     * Walks the view tree depth-first and removes click listeners from every view that is not in
     * list. Views in list keep their listeners, and their children are not visited. nativeView and
     * its subtree are skipped entirely.
     */
    fun clearClickListeners(view: View?, list: List<View?>, nativeView: View?) {
        if (view === nativeView) return
        if (!list.contains(view)) {
            view!!.setOnClickListener(null)
            if (view is ViewGroup) {
                for (i: Int in 0 until view.childCount) {
                    clearClickListeners(view.getChildAt(i), list, nativeView)
                }
            }
        }
    }

    override fun bindClickableViews(view: View?, viewList: List<View?>) {
        (view as? UnifiedNativeAdView)?.setNativeAd(nativeAd!!)
        if (viewList.isNotEmpty() && view != null) {
            val parentView = view as ViewGroup
            // The last child of the ad view is taken as the native view, and its subtree keeps its
            // listeners.
            val nativeView = parentView.getChildAt(parentView.childCount - 1)
            clearClickListeners(view, viewList, nativeView)
        }
    }

    override fun release() {
        nativeAd?.destroy()
    }
}
