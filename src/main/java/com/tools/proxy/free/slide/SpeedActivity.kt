/*
 * Shows a speed-test screen. On creation it requests the main-back ad, sets the bar title and
 * fills four fixed panels, each labelled with a speed-test address. Each panel's tag holds that
 * same address, and all four panels use click listeners bound to this activity. The system back
 * key raises a shared pending-back-ad flag before the activity finishes.
 */
package com.tools.proxy.free.slide

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import ads.config.AdManager
import app.vpn.proxy.core.home.AdManager as BackAdState
import app.ui.callback2.SpeedBackClickListener
import app.ui.callback2.SpeedItemClickListener
import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import com.tools.proxy.free.ad.adenum.AdPosition
import com.tools.proxy.free.base.APP

class SpeedActivity : DarkmagicAppCompatActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_speed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new AdManager is built on each creation, and it is given the application context
        // rather than this activity.
        val adManager = AdManager()
        val activity = APP.getAppContext()
        adManager.showAd(activity, AdPosition.MAIN_BACK_AD)
        val title = findViewById<TextView>(R.id.tv_bar_title)
        title.text = getString(R.string.speed_test)
        setupSpeedItem(R.id.layout_1)
        setupSpeedItem(R.id.layout_2)
        setupSpeedItem(R.id.layout_3)
        setupSpeedItem(R.id.layout_4)
        findViewById<View>(R.id.view_back).setOnClickListener(
            SpeedBackClickListener(this)
        )
    }

    /**
     * Wires one panel: clicks go to a listener bound to this activity, the label is set to 14sp,
     * and the panel's tag is set to the label text so the clicked view carries its address.
     */
    fun setupSpeedItem(@IdRes layoutId: Int) {
        val layoutPanel = findViewById<View>(layoutId)
        layoutPanel.setOnClickListener(SpeedItemClickListener(this))
        val name = layoutPanel.findViewById<TextView>(R.id.tv_name)
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // Any id other than the four panel ids gets an empty label and an empty tag.
        name.text = when(layoutId) {
            R.id.layout_1 -> "https://www.highspeedinternet.com/tools/speed-test"
            R.id.layout_2 -> "https://www.speakeasy.net/speedtest/"
            R.id.layout_3 -> "http://myspeed.etisalat.ae/"
            R.id.layout_4 -> "http://speed.duhosting.ae/"
            else -> ""
        }
        layoutPanel.tag = name.text
    }

    override fun onBackPressed() {
        // The flag is set before super so it is already true when the activity finishes.
        BackAdState.pendingBackAd = true
        super.onBackPressed()
    }
}
