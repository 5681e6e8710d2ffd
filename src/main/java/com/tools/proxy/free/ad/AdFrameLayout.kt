package com.tools.proxy.free.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ad.stats.AbstractNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/**
 * The container of a native ad (the view an AdMob native ad is set on): each bind puts one part of the set ad into the child with that id
 * and returns the child, so the screen can pick which parts take the ad's clicks.
 */
class AdFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    UnifiedNativeAdView(context, attrs) {
    private var ad: AbstractNativeAd? = null

    fun setAd(ad: AbstractNativeAd) {
        this.ad = ad
    }

    fun bindIcon(id: Int): View = findViewById<ImageView>(id).also { ad!!.bindIcon(it) }

    /** The headline. */
    fun bindTitle(id: Int): View = findViewById<TextView>(id).also { ad!!.bindHeadline(it) }

    /** The body text. */
    fun bindDesc(id: Int): View = findViewById<TextView>(id).also { ad!!.bindBody(it) }

    /** The ad's image in imageId, or, for a network that has none, its media view in mediaId. */
    fun bindMedia(imageId: Int, mediaId: Int): View {
        val image = findViewById<ImageView>(imageId)
        return try {
            ad!!.bindImage(image)
            image
        } catch (e: Exception) {
            image.visibility = View.GONE
            findViewById<View>(mediaId).also { ad!!.bindMediaView(it) }
        }
    }

    /** The call to action. */
    fun bindAction(id: Int): View = findViewById<View>(id).also { ad!!.bindCallToAction(it) }

    /** The network's ad-choice mark. */
    fun addAdChoice(id: Int) = ad!!.renderInto(context, findViewById(id))

    /** The views that take the ad's clicks; none means the whole container. */
    fun registerViews(views: List<View>) = ad!!.bindClickableViews(this, views)
}
