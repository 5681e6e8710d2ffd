/*
 * Screen shown after a connect or disconnect attempt. It reads the outcome from the intent,
 * broadcasts the VPN state on the main dispatcher and posts a connect-ad event. It then fills in
 * the connected server's flag, city and IP, or hides that block when there is no server, and
 * starts fetching a native result ad. The shared HomeUtils.resultPageVisible flag tracks whether
 * the page is in the foreground.
 */
package com.tools.proxy.free.home.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import com.tools.proxy.free.ad.adenum.AdPosition
import com.tools.proxy.free.base.APP
import com.framework.base.event.EventBus as MessageBus
import app.proxy.notify.AppSettings
import ads.config.AdManager
import app.config.AppConfig
import app.shell.analytics.Analytics
import app.shell.market.MarketLauncher
import core.internal.app.main.home.HomeUtils
import app.home.listener.BroadcastVpnStateTask
import app.home.listener.ResultAdListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ResultActivity : DarkmagicAppCompatActivity(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_result_new

    /**
     * Set true on resume and false on pause, so other code reading HomeUtils.resultPageVisible
     * sees this page as visible only while it is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        HomeUtils.resultPageVisible = true
    }

    override fun onPause() {
        super.onPause()
        HomeUtils.resultPageVisible = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra counts as a disconnect, so the page then shows the disconnected text and
        // logs disconnected_show.
        val connected = intent.getBooleanExtra("key_result_type", false)

        HomeUtils.log("ResultNewActivity onCreate")
        // Runs on the main dispatcher in GlobalScope, so the broadcast is not tied to this
        // activity's lifetime and may finish after the page closes.
        GlobalScope.launch(Dispatchers.Main) {
            BroadcastVpnStateTask(connected).run()
        }
        MessageBus.instance.post("com.darkmagic.android.framework.message.event.ACTION_show_connect_ad")
        findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
        // Optional image source for the flag; when it is null or empty, the country flag from
        // AppConfig is loaded instead.
        val specialFlag = intent.getStringExtra("key_special_flag")
        if (connected) {
            findViewById<TextView>(R.id.txt_state).text = getString(R.string.connect_succeed)
            Analytics.getInstance().logEvent("connected_show")
        } else {
            findViewById<TextView>(R.id.txt_state).text = getString(R.string.disconnected)
            Analytics.getInstance().logEvent("disconnected_show")
        }
        // The run branch executes only when no connected server is stored, and it hides the whole
        // connection-info group.
        AppSettings.instance.getConnectedServer()?.apply {
            val countryCode = countryCode
            val city = city
            val ip = ip
            findViewById<Group>(R.id.group_connect_info).visibility = View.VISIBLE
            if (specialFlag.isNullOrEmpty()) {
                // asBitmap loads the configured country flag as a still image, while the special
                // flag goes through Glide's default decoding.
                Glide.with(this@ResultActivity).asBitmap().load(AppConfig.instance.getCountryFlag(countryCode)).into(findViewById<ImageView>(R.id.img_city))
            } else {
                Glide.with(this@ResultActivity).load(specialFlag).into(findViewById<ImageView>(R.id.img_city))
            }
            findViewById<TextView>(R.id.txt_city).text = city
            findViewById<TextView>(R.id.txt_ip).text = ip

        } ?: kotlin.run {
            findViewById<Group>(R.id.group_connect_info).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.img_rate).setOnClickListener(this)
        // show ad
        findViewById<View>(R.id.layout_ad).visibility = View.GONE
        // The ad container is hidden just before this, so it stays hidden unless ResultAdListener
        // shows it when the ad arrives.
        AdManager().fetchAd(APP.getAppContext(), AdPosition.RESULT_NATIVE_AD, ResultAdListener(this), false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_close -> {
                finish()
            }
            R.id.img_rate -> {
                // The icon switches to rate_clicked before the store opens, so the change is
                // visible when the user returns.
                findViewById<ImageView>(R.id.img_rate).setImageResource(R.mipmap.rate_clicked)
                MarketLauncher.openMarket(packageName)
            }
        }

    }
}
