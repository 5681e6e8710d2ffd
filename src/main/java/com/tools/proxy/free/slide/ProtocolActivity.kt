/*
 * Shows the proxy modes as five radio buttons, each tagged with its mode string, and checks the
 * button that matches the stored mode. While the service is stopped, a tap on another mode goes
 * straight to the selection callback. While it runs, the accept and reject buttons are bound to a
 * confirmation for that mode and the confirmation layout is shown. The companion's helpers let
 * those callbacks find the views, store the chosen mode and update the in-memory selection.
 */
package com.tools.proxy.free.slide

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import ads.config.AdManager
import app.config2.ProfileConfig
import app.proxy.notify.AppSettings
import app.ui.callback2.ProtocolAcceptClickListener
import app.ui.callback2.ProtocolAdListener
import app.ui.callback2.ProtocolConfirmCallback
import app.ui.callback2.ProtocolRejectClickListener
import app.ui.callback2.ProtocolSelectCallback
import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import com.tools.proxy.free.ad.AdFrameLayout
import com.tools.proxy.free.ad.adenum.AdPosition

/**
 * The proxy mode (auto, A, B, C or D). While the VPN runs a change is confirmed first, since it
 * takes effect on the next connect; a confirmed change returns result 6.
 */
class ProtocolActivity : DarkmagicAppCompatActivity(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun getProtocolLayout(activity: ProtocolActivity): View = activity.findViewById(R.id.layout_protocol)

        @JvmStatic
        fun getRadioButtons(activity: ProtocolActivity): List<RadioButton> =
            listOf(R.id.radio_auto, R.id.radio_a, R.id.radio_b, R.id.radio_c, R.id.radio_d).map { activity.findViewById<RadioButton>(it) }

        /** The mode the connection is made with from now on. */
        @JvmStatic
        fun saveSelection(activity: ProtocolActivity, mode: String) {
            ProfileConfig.getInstance().putString("used_proxy_mode", mode)
        }

        @JvmStatic
        fun markSelected(activity: ProtocolActivity, mode: String) {
            activity.selectedMode = mode
        }

        @JvmStatic
        fun isActive(activity: ProtocolActivity) = !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Read once when the activity is created; after that only markSelected changes it, and onClick
     * compares each tap with it.
     */
    private var selectedMode = ProfileConfig.getInstance().proxyMode

    override fun getLayoutId() = R.layout.activity_protocol

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_bar_title).text = getString(R.string.protocol)
        findViewById<View>(R.id.view_back).setOnClickListener { finish() }
        for (radio in getRadioButtons(this)) {
            // A button's tag must equal the mode string exactly, or no button starts checked.
            radio.isChecked = radio.tag == selectedMode
            radio.setOnClickListener(this)
        }
        val adLayout = findViewById<View>(R.id.layout_ad)
        AdManager().fetchAd(this, AdPosition.DIALOG_NATIVE,
            ProtocolAdListener(this, adLayout, adLayout.findViewById<AdFrameLayout>(R.id.ad_container), AdPosition.DIALOG_NATIVE), false)
    }

    override fun onClick(view: View) {
        // The tag is cast to String, so every radio button needs a String tag.
        val mode = view.tag as String
        if (mode == selectedMode) return
        val select = ProtocolSelectCallback(this, view)
        if (!AppSettings.isServiceRunning()) {
            select(mode)
            return
        }
        val confirm = ProtocolConfirmCallback(this, select, mode)
        // Each tap sets these listeners again and replaces the earlier ones, so only the most
        // recently tapped mode is accepted or rejected.
        findViewById<View>(R.id.btn_protocol_accept).setOnClickListener(ProtocolAcceptClickListener(this, confirm))
        findViewById<View>(R.id.btn_protocol_reject).setOnClickListener(ProtocolRejectClickListener(this, confirm))
        getProtocolLayout(this).visibility = View.VISIBLE
    }
}
