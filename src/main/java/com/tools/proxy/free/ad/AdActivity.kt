/*
 * Shows a full-screen native ad and controls when the user may leave it. A caller passes the ad
 * through start, which parks it in a static map keyed by position name and puts only that name in
 * the intent. getLayoutId takes the ad back out, loads the per-placement config and picks a
 * layout. onCreate reads what getLayoutId set, binds the ad views and starts a timer. When the
 * timer ends, the skip control is set up and ready turns true, which onBackPressed requires before
 * it closes the screen and, when asked, opens the result screen.
 */
package com.tools.proxy.free.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast

import lib.ext.ui.helper.view.AdLayoutHelper
import lib.app.main.core.ad.AdClickListener
import lib.app.main.core.ad.config.AdController
import app.ad.stats.AbstractNativeAd
import lib.app.main.core.remote.config.RemoteConfigHolder
import app.vpn.network.ServerApiManager
import app.config2.ProfileConfig
import app.vpn.proxy.core.home.AdManager

import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import com.tools.proxy.free.ad.adenum.AdPosition
import com.tools.proxy.free.base.APP
import com.tools.proxy.free.home.ui.ResultActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import unnamed.AdButtonLayoutAction

class AdActivity : DarkmagicAppCompatActivity() {
    companion object {
        /**
         * Holds ads between start and getLayoutId, because the ad object itself is not put in the
         * intent. A second start for the same position before the screen reads it replaces the
         * first ad.
         */
        private val pendingAds = HashMap<String, AbstractNativeAd>()

        private val adBackgrounds = intArrayOf(
            R.drawable.bg_ad_green,
            R.drawable.bg_ad_blue,
            R.drawable.bg_ad_purple
        )

        @Suppress("unused")
        fun getAdBackgrounds(): IntArray {
            return adBackgrounds
        }

        /**
         * type becomes key_connect_type and isResult becomes key_is_skip. The optional bundle is
         * only read back for its key_special_flag.
         */
        fun start(
            context: Context,
            type: Boolean,
            isResult: Boolean,
            ads: AbstractNativeAd,
            adPosition: AdPosition,
            bundle: Bundle? = null
        ) {
            pendingAds[adPosition.positionName] = ads
            val intent = Intent(context, AdActivity::class.java)
            intent.putExtra("key_ad_position", adPosition.positionName)
            intent.putExtra("key_connect_type", type)
            intent.putExtra("key_is_skip", isResult)
            if (bundle != null) {
                intent.putExtra("key_bundle", bundle)
            }
            // A context that is not an Activity has no task to join, so NEW_TASK is added before
            // starting.
            if (context is Activity) {
                context.startActivity(intent)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        /**
         * Returns null for a null or empty placement, for no matching entry, or for any parse
         * failure, such as a missing key. The entry is chosen by nativeAd.platform, so a platform
         * other than "admob" or "fb" throws and ends in the catch. The loop doesn't break, so the
         * last matching entry wins.
         */
        fun getAdConfig(adPlacement: String?, nativeAd: AbstractNativeAd): AdController? {
            try {
                if (adPlacement.isNullOrEmpty()) return null
                var config =
                    RemoteConfigHolder.instance.remoteConfig.getString("fullscreen_ad_config_free")
                // Fall back to the built-in layout config when the remote one is empty
                if (config.isEmpty()) config = "[\n    {\n        \"ad_placement\":\"loading_ad\",\n        \"admob\":{\n            \"top_style\":0,\n            \"skip_range\":1,\n            \"skip_ads\":false,\n            \"skip_time\":0,\n            \"icon_enable\":true,\n            \"title_enable\":true,\n            \"desc_enable\":true,\n            \"img_enable\":true,\n            \"cta_enable\":true\n        },\n        \"fb\":{\n            \"top_style\":0,\n            \"skip_range\":1,\n            \"skip_ads\":false,\n            \"skip_time\":0,\n            \"icon_enable\":true,\n            \"title_enable\":true,\n            \"desc_enable\":true,\n            \"img_enable\":true,\n            \"cta_enable\":true\n        }\n    },\n    {\n        \"ad_placement\":\"connect_ad\",\n        \"admob\":{\n            \"top_style\":0,\n            \"skip_range\":1,\n            \"skip_ads\":false,\n            \"skip_time\":0,\n            \"icon_enable\":true,\n            \"title_enable\":true,\n            \"desc_enable\":true,\n            \"img_enable\":true,\n            \"cta_enable\":true\n        },\n        \"fb\":{\n            \"top_style\":0,\n            \"skip_range\":1,\n            \"skip_ads\":false,\n            \"skip_time\":0,\n            \"icon_enable\":true,\n            \"title_enable\":true,\n            \"desc_enable\":true,\n            \"img_enable\":true,\n            \"cta_enable\":true\n        }\n    },\n    {\n        \"ad_placement\":\"main_back_ad\",\n        \"admob\":{\n            \"top_style\":0,\n            \"skip_range\":1,\n            \"skip_ads\":false,\n            \"skip_time\":0,\n            \"icon_enable\":true,\n            \"title_enable\":true,\n            \"desc_enable\":true,\n            \"img_enable\":true,\n            \"cta_enable\":true\n        },\n        \"fb\":{\n            \"top_style\":0,\n            \"skip_range\":1,\n            \"skip_ads\":false,\n            \"skip_time\":0,\n            \"icon_enable\":true,\n            \"title_enable\":true,\n            \"desc_enable\":true,\n            \"img_enable\":true,\n            \"cta_enable\":true\n        }\n    }\n]"
                val jsonArray = JSONArray(config)
                var adConfig: AdController? = null
                for (j in 0 until jsonArray.length()) {
                    val tmp = jsonArray.getJSONObject(j)
                    // Any exception, including a platform key missing from a matched entry, goes
                    // to the catch below.
                    val placement = tmp.getString("ad_placement")
                    if (placement == adPlacement) {
                        val item = tmp.getJSONObject(nativeAd.platform)
                        // top_style and skip_range are read as doubles and narrowed to Float for
                        // AdController.
                        val topStyle = item.getDouble("top_style")
                        val skipRange = item.getDouble("skip_range")
                        val skipTime = item.getInt("skip_time")
                        val skipAds = item.getBoolean("skip_ads")
                        val iconEnable = item.getBoolean("icon_enable")
                        val titleEnable = item.getBoolean("title_enable")
                        val descEnable = item.getBoolean("desc_enable")
                        val imgEnable = item.getBoolean("img_enable")
                        val ctaEnable = item.getBoolean("cta_enable")
                        adConfig = AdController(
                            placement,
                            topStyle.toFloat(),
                            skipRange.toFloat(),
                            skipTime,
                            skipAds,
                            iconEnable,
                            titleEnable,
                            descEnable,
                            imgEnable,
                            ctaEnable
                        )
                    }
                }
                return adConfig
            } catch (e: Exception) {
                // The log line and a short toast are the only signs of a parse failure; the caller
                // only sees null.
                AdManager.log("getAdConfig Exception ${e.message}")
                Toast.makeText(
                    APP.getAppContext(),
                    "朋友请把手机交给开发看一下",
                    Toast.LENGTH_SHORT
                ).show()
                return null
            }
        }
    }

    /**
     * Set from key_is_skip. When true, closing the screen also opens ResultActivity.
     */
    private var isSkip = false
    /**
     * Set only just before finishing, so onPause can tell leaving apart from being covered.
     */
    private var exitRequested = false
    private var connectType = false
    private var adPosition: String? = null
    private var nativeAd: AbstractNativeAd? = null
    private var adConfig: AdController? = null
    /**
     * Stays false until the skip timer finishes, or is set at once when no ad is pending. Back
     * presses are ignored until then.
     */
    internal var ready = false
    private var skipJob: Job? = null
    /**
     * Passing 0 for both animations closes the screen without a transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        AdManager.log("onBackPressed $ready $isSkip $connectType")
        if (!ready) return
        if (isSkip) {
            val intent = Intent(this, ResultActivity::class.java)
            intent.putExtra("key_result_type", connectType)
            // Only key_special_flag is forwarded from the bundle that start stored; a missing
            // bundle forwards nothing.
            val bundle = getIntent().getBundleExtra("key_bundle")
            if (bundle != null) {
                intent.putExtra("key_special_flag", bundle.getString("key_special_flag"))
            }
            startActivity(intent)
        }
        exitRequested = true
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A local copy lets the nullable field be smart-cast. nativeAd and adConfig are set only
        // in getLayoutId, so that must run before this point or no ad is shown.
        val nativeAd = nativeAd
        if (nativeAd != null) {
            val adViewContainer = findViewById<AdFrameLayout>(R.id.ad_view)
            // Picks one of the three backgrounds by a random index between 0 and size - 1.
            adViewContainer.setBackgroundResource(
                adBackgrounds[AdLayoutHelper.randomInt(
                    0,
                    adBackgrounds.size - 1
                )]
            )
            adViewContainer.setAd(nativeAd)
            val icon = adViewContainer.bindIcon(R.id.ad_icon)
            val title = adViewContainer.bindTitle(R.id.ad_title)
            val desc = adViewContainer.bindDesc(R.id.ad_desc)
            val img = adViewContainer.bindMedia(R.id.ad_img, R.id.ad_media)
            val cta = adViewContainer.bindAction(R.id.ad_action)
            // The AdChoices view is added only for the "fb" platform.
            if (nativeAd.platform == "fb") {
                adViewContainer.addAdChoice(R.id.ad_choice)
            }
            val clickableViews = ArrayList<View>()
            val adConfig = adConfig

            // Only the parts the config enables receive ad clicks; with no config,
            // registerViews is never called.
            if (adConfig != null) {
                if (adConfig.showIcon) {
                    clickableViews.add(icon)
                }
                if (adConfig.showTitle) {
                    clickableViews.add(title)
                }
                if (adConfig.showDesc) {
                    clickableViews.add(desc)
                }
                if (adConfig.showMedia) {
                    clickableViews.add(img)
                }
                if (adConfig.showCta) {
                    clickableViews.add(cta)
                }
                adViewContainer.registerViews(clickableViews)
            }
            if (adConfig != null) {
                val skipButton = adViewContainer.findViewById<Button>(R.id.btn_skip)
                // With skipAds the skip button cannot be clicked, but the timer below still runs
                // and later sets ready.
                if (adConfig.skipAds) {
                    skipButton.isClickable = false
                }
                // The job runs on the main thread and is cancelled in onDestroy, so it does not
                // touch views after the screen is gone.
                skipJob = GlobalScope.launch(Dispatchers.Main) {
                    // Keep the ad on screen for the configured time before it can be closed
                    delay(adConfig.skipTime * 1000L)
                    setupSkipButton(adViewContainer, adConfig.skipRange)
                    ready = true
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad was removed from pendingAds, so this screen is its only holder and releases it
        // here.
        skipJob?.cancel()
        nativeAd?.release()
    }

    override fun onPause() {
        super.onPause()
        AdManager.setActive(false)
        // Pausing is reported to AdManager only when the screen is not leaving on purpose and
        // key_connect_type was false.
        if (!exitRequested && !connectType) {
            AdManager.setPaused(true)
        }
    }

    override fun onResume() {
        super.onResume()
        AdManager.setActive(true)
    }

    override fun getLayoutId(): Int {
        adPosition = getIntent().getStringExtra("key_ad_position")
        isSkip = getIntent().getBooleanExtra("key_is_skip", false)
        connectType = getIntent().getBooleanExtra("key_connect_type", false)
        AdManager.log("getLayoutResource $adPosition $isSkip $connectType")
        // remove means each ad is shown by one screen only. A missing key_ad_position extra makes
        // the !! throw.
        nativeAd = pendingAds.remove(adPosition!!)
        // With no pending ad (a recreated screen), the screen closes as a back press would; a
        // layout is still returned because one must always be given.
        if (nativeAd == null) {
            ready = true
            // With ready already true, this goes through the normal exit, including the
            // ResultActivity launch when isSkip is set.
            onBackPressed()
            return R.layout.layout_ads_top
        }
        adConfig = getAdConfig(adPosition, nativeAd!!)
        if (adConfig == null) {
            // Used when no config entry matches or parsing fails: top_style 1.0, skip range 1.0, a
            // 5-second wait, no skip lock, and every ad part clickable.
            adConfig = AdController(
                adPosition!!,
                1.0f,
                1.0f,
                5,
                false,
                showIcon = true,
                showTitle = true,
                showDesc = true,
                showMedia = true,
                showCta = true
            )
        }
        val userCountryCode = ProfileConfig.getInstance().userCountryCode
        val apiUserIp = ServerApiManager.userIpCode
        val useTopLayout: Boolean
        // A "CN" code from either the profile or the server-reported IP always gives the middle
        // layout.
        if (userCountryCode.equals("CN", ignoreCase = true) ||
            apiUserIp.equals("CN", ignoreCase = true)
        ) {
            useTopLayout = false
        } else {
            // topStyle is treated as a share of 100. With 0.3, the top layout is chosen when the
            // random value is below 30. The built-in config's 0 needs a negative random value, so
            // it gives the middle layout.
            useTopLayout = adConfig!!.topStyle * 100 > AdLayoutHelper.randomInt(0, 100)
        }
        return if (useTopLayout) {
            R.layout.layout_ads_top
        } else {
            R.layout.layout_ads_middle
        }
    }

    /**
     * Runs after the skip delay. It builds an extra Button and passes it, the skip button, its
     * layout params and skipRange to AdButtonLayoutAction. The cast needs btn_skip to sit directly
     * in a FrameLayout, or it throws.
     */
    internal fun setupSkipButton(adView: AdFrameLayout, skipRange: Float) {
        val skipClickArea = Button(this)
        val skipButton = adView.findViewById<Button>(R.id.btn_skip)
        val layoutParams = skipButton.layoutParams as FrameLayout.LayoutParams
        // The listener is built from this activity and goes to the layout action together with the
        // extra button.
        val onSkipClickListener = AdClickListener(this)
        AdLayoutHelper.attachAction(
            this,
            skipButton,
            AdButtonLayoutAction(
                0,
                skipRange,
                skipButton,
                layoutParams,
                skipClickArea,
                onSkipClickListener,
                adView
            )
        )
    }
}
