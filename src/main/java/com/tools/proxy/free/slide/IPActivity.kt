/*
 * Shows an IP information screen: on creation it shows an ad, styles the title bar, sets up a
 * WebView with JavaScript on and caching off, shows a loading layout, and sends a request through
 * ServerApiManager whose reply goes to IpResultCallback. The request carries the current profile's
 * path only while AppSettings reports a connection, and loadIpData and loadMapPage repeat that
 * rule for their own requests. Static companion functions, most marked @JvmStatic, expose the
 * activity's internal members for filling info rows, starting the follow-up requests, checking
 * whether it is closing, and storing the geolocation origin and callback. The stored callback is
 * answered once the location permission result with code 16 arrives.
 */
package com.tools.proxy.free.slide

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar

import app.proxy.notify.AppSettings
import ads.config.AdManager
import app.vpn.network.ServerApiManager
import app.ui.callback2.IpBackClickListener
import app.ui.callback2.IpCheckCallback
import app.ui.callback2.IpFallbackCallback
import app.ui.callback2.IpResultCallback
import app.ui.callback2.IpWebChromeClient
import app.config.AppConfig
import app.vpn.proxy.core.home.AdManager as ScreenState

import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import com.tools.proxy.free.ad.adenum.AdPosition
import com.tools.proxy.free.base.APP

class IPActivity : DarkmagicAppCompatActivity() {

    companion object {
        /**
         * True once the activity is finishing or destroyed, so code that holds the activity can
         * check it before touching views.
         */
        fun isFinishedOrDestroyed(activity: IPActivity) = activity.isClosing()

        fun triggerLoadIpInfo(activity: IPActivity) = activity.loadIpData()

        fun triggerLoadMapPage(activity: IPActivity) = activity.loadMapPage()

        @JvmStatic
        fun getMapUrl(activity: IPActivity) = activity.mapUrl

        @JvmStatic
        fun bindInfoRow(activity: IPActivity, layout: Int, content: String, countryCode: String) =
            activity.fillInfoRow(layout, content, countryCode)

        /** A row with the default country code (mask 4 marks it as left out). */
        @JvmStatic
        fun bindInfoRowDefault(activity: IPActivity, layout: Int, content: String, countryCode: String?, mask: Int) =
            activity.fillInfoRow(layout, content)

        @JvmStatic
        fun getLocationRequestCode(activity: IPActivity) = activity.locationRequestCode

        @JvmStatic
        fun setGeoOrigin(activity: IPActivity, origin: String?) {
            activity.geoOrigin = origin
        }

        @JvmStatic
        fun setGeoCallback(activity: IPActivity, callback: GeolocationPermissions.Callback?) {
            activity.geoCallback = callback
        }
    }

    /**
     * Base of the map address; it ends in an empty center parameter, so coordinates have to be
     * appended before it can be loaded.
     */
    internal val mapUrl = "https://www.google.com/maps/@?api=1&map_action=map&center="

    /**
     * Stored through setGeoOrigin and passed back unchanged when the permission result arrives; it
     * stays null if never set.
     */
    internal var geoOrigin: String? = null

    /**
     * Called from onRequestPermissionsResult; if it was never set, the safe call skips it and the
     * permission answer is dropped.
     */
    internal var geoCallback: GeolocationPermissions.Callback? = null

    /**
     * Request code that onRequestPermissionsResult matches to recognise the location permission
     * reply.
     */
    internal val locationRequestCode = 16

    /**
     * With no connection the path is null, and the choice of endpoint is left to ServerApiManager;
     * the reply is handled by IpFallbackCallback.
     */
    internal fun loadIpData() {
        AppSettings.instance.run {
            val path = if (isConnected()) currentProfile()?.path else null
            ServerApiManager.instance.postConfigRequest(
                path = path, callback = IpFallbackCallback(this@IPActivity)
            )
        }
    }

    /**
     * Same path rule as loadIpData, but uses the secondary request and hands the reply to
     * IpCheckCallback.
     */
    internal fun loadMapPage() {
        AppSettings.instance.run {
            val path = if (isConnected()) currentProfile()?.path else null
            ServerApiManager.instance.postSecondaryRequest(
                path = path, callback = IpCheckCallback(this@IPActivity)
            )
        }
    }

    internal fun isClosing(): Boolean {
        return isDestroyed || isFinishing
    }

    /**
     * The layout id must point to a row that contains tv_name, tv_value and img_icon; if any of
     * them is missing, the cast of the null lookup throws.
     */
    internal fun fillInfoRow(
        @IdRes layout: Int,
        content: String,
        countryCode: String = ""
    ) {
        val itemView: View = findViewById(layout)
        val tvName = itemView.findViewById<View>(R.id.tv_name) as TextView
        val tvValue = itemView.findViewById<View>(R.id.tv_value) as TextView
        val imgIcon = itemView.findViewById<View>(R.id.img_icon) as ImageView

        // The icon is hidden first and only the IP row shows it again, so the flag never appears
        // on any other row.
        imgIcon.visibility = View.GONE
        tvValue.text = content

        // For example, item_ip with countryCode "US" shows the flag that getCountryFlag returns
        // and labels the row "IP", while item_city gets the localized city label and no icon; an
        // id that is not listed gets an empty label.
        val nameStr = when (layout) {
            R.id.item_ip -> {
                imgIcon.visibility = View.VISIBLE
                imgIcon.setImageResource(AppConfig.instance.getCountryFlag(countryCode))
                "IP"
            }
            R.id.item_country -> getString(R.string.country)
            R.id.item_region -> getString(R.string.region)
            R.id.item_city -> getString(R.string.city)
            R.id.item_lng -> getString(R.string.longitude)
            R.id.item_lat -> getString(R.string.latitude)
            R.id.item_provider -> getString(R.string.provider)
            else -> ""
        }
        tvName.text = nameStr
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ip_query
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AdManager().showAd(APP.getAppContext(), AdPosition.MAIN_BACK_AD)

        val titleView = findViewById<TextView>(R.id.tv_bar_title)
        titleView.text = "IP"
        findViewById<ImageView>(R.id.title_bar_bg).setBackgroundColor(
            Color.parseColor("#F9F9F9")
        )
        findViewById<View>(R.id.view_back).setOnClickListener(IpBackClickListener(this))

        val webView = findViewById<WebView>(R.id.id_webview)
        val webSettings = webView.settings
        // Drops any back history before the first page loads.
        webView.clearHistory()
        webSettings.javaScriptEnabled = true //设置JS的支持
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true

        // The same view id is used both as a ContentLoadingProgressBar, to show it, and as a plain
        // ProgressBar, to tint its indeterminate drawable with the progress_bar color.
        findViewById<ContentLoadingProgressBar>(R.id.progress_bar).show()
        val pb = findViewById<ProgressBar>(R.id.progress_bar)
        pb.indeterminateDrawable.setColorFilter(ContextCompat.getColor(this, R.color.progress_bar),
            android.graphics.PorterDuff.Mode.MULTIPLY)
        findViewById<WebView>(R.id.id_webview).webChromeClient = IpWebChromeClient(this)
        findViewById<RelativeLayout>(R.id.layout_loading).visibility = View.VISIBLE

        // The same path rule as the other requests applies; the loading layout stays visible until
        // the result callback changes it.
        AppSettings.instance.run {
            val path = if (isConnected()) currentProfile()?.path else null
            ServerApiManager.instance.sendRequest(
                path = path, callback = IpResultCallback(this@IPActivity)
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == locationRequestCode) {
            // An empty result array, as when the request is interrupted, counts as denied; only
            // the first grant is checked.
            val allow = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            // The last argument, retain = false, means the WebView does not remember the decision
            // for this origin.
            geoCallback?.invoke(geoOrigin, allow, false)
        }
    }

    override fun onBackPressed() {
        // The flag is set before super so that it is already in place when the default back
        // handling finishes the activity.
        ScreenState.pendingBackAd = true
        super.onBackPressed()
    }
}
