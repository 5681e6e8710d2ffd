/*
 * Wraps an Audience Network NativeAd so that the shared native-ad layouts can fill their headline,
 * body and call-to-action views from it and register views for clicks. The nativeAd field must be
 * set before the text binders run, because they dereference it with !!. The interaction and
 * release calls skip a null ad. The listener is built around this holder.
 */
package app.ad.stats

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.tools.proxy.free.ad.adenum.AdPosition

/** An Audience Network native ad, bound into the app's native-ad layouts like AdmobNativeAd. */
internal class NativeAdHolder(adPosition: AdPosition) : AbstractNativeAd(adPosition) {
    var nativeAd: NativeAd? = null
    @JvmField
    val nativeAdListener: NativeAdListener = FbNativeListener(this)

    override fun bindBody(view: TextView) {
        // Throws NullPointerException if nativeAd is still null, as the headline and
        // call-to-action binders do.
        view.text = nativeAd!!.adBodyText
        view.visibility = View.VISIBLE
    }

    override fun bindHeadline(view: TextView) {
        view.text = nativeAd!!.adHeadline
        view.visibility = View.VISIBLE
    }

    override fun getPlatform(): String = "fb"

    override fun bindIcon(view: ImageView) {
        view.visibility = View.VISIBLE
    }

    override fun bindImage(view: ImageView) {
        view.visibility = View.VISIBLE
    }

    override fun bindCallToAction(view: View) {
        // A call-to-action view that is not a TextView is only made visible.
        if (view is TextView) view.text = nativeAd!!.adCallToAction
        view.visibility = View.VISIBLE
    }

    override fun renderInto(context: Context, layout: FrameLayout) {
        layout.removeAllViews()
    }

    override fun bindMediaView(view: View) {
        nativeAd?.registerViewForInteraction(view, emptyList())
    }

    override fun bindClickableViews(view: View?, viewList: List<View?>) {
        if (view != null) nativeAd?.registerViewForInteraction(view, viewList.filterNotNull())
    }

    override fun release() {
        nativeAd?.destroy()
    }
}
