/*
 * Splash screen that animates a progress bar while it requests ads and starts services, then hands
 * off to the home screen. onCreate starts a 10-second progress animation and requests the loading
 * ad. showLoadingAd, when it receives an ad, replaces the loading group with an ad view and sets
 * adReady. navigateNext uses adReady and startTimeMillis to choose between stretching the bar out
 * to the five-second mark and launching at once. paused, accountTipShown and backAppFlag are
 * shared between these paths and the lifecycle callbacks, and all progress animation runs through
 * the single progressAnimator, which each new animateProgress call cancels first.
 */
package com.tools.proxy.free.home.ui

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import com.proxy.connect.core.base.NativeCall
import com.tools.proxy.free.ad.AdActivity
import com.tools.proxy.free.ad.AdFrameLayout
import com.tools.proxy.free.ad.adenum.AdPosition
import com.tools.proxy.free.base.APP
import lib.ext.ui.helper.view.AdLayoutHelper
import com.framework.base.event.EventBus as MessageBus
import app.proxy.notify.AppSettings
import ads.config.AdManager
import app.ad.stats.AbstractNativeAd
import app.shell.analytics.Analytics
import lib.app.main.core.remote.config.RemoteConfigHolder
import com.tools.proxy.free.core.service.ForegroundService
import app.home.listener.LaunchMainAction
import app.home.listener.ProgressUpdateListener
import app.home.listener.SplashAdCallback
import app.home.listener.SplashAnimationListener
import app.home.listener.SplashSkipCountdown
import app.home.listener.SplashSkipListener
import app.vpn.network.ServerApiManager
import app.config2.ProfileConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AdButtonLayoutAction
import unnamed.AdLoadErrorLogger
import unnamed.ProgressEndAction
import unnamed.ListenerAction
import core.internal.app.main.home.HomeUtils
import kotlin.math.abs

class SplashActivity : DarkmagicAppCompatActivity() {

    companion object {
        /** The VPN-tunnel check's answer (1 when another VPN is up) is logged. */
        fun onAdError(activity: SplashActivity, code: Int) = HomeUtils.log("vpn tunnel check: $code")
    }

    override fun getLayoutId() = R.layout.activity_welcome
    /**
     * Passing 0 and 0 removes the exit transition, so the splash disappears without animating.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Set only in showLoadingAd; it makes navigateNext hold the splash until about five seconds
     * after startTimeMillis instead of launching immediately.
     */
    var adReady = false
    var paused = false
    var startTimeMillis = 0L
    private var adLoader: AdManager? = null
    /**
     * Sent as the keyTip value each time the account-tip event is posted.
     */
    var tipCount : Int = 4
    var accountTipShown = false
    var backAppFlag = false
    private var preloadAd = true
    /**
     * Turned off once the loading ad is displayed, so the back key is ignored while the ad is on
     * screen.
     */
    var backPressAllowed = true
    private var progressAnimator: ValueAnimator? = null

    override fun onBackPressed() {
        if (!backPressAllowed) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getStatusBarHelper().setStatusBarColor(Color.WHITE, true)
        // Both extras are optional: a missing key_back_app means a normal launch, and a missing
        // key_preload_ad means the next ads are preloaded.
        backAppFlag = intent.getBooleanExtra("key_back_app", false)
        preloadAd = intent.getBooleanExtra("key_preload_ad", true)

        Analytics.getInstance().initIfNeeded()

        adLoader = AdManager()

         //preload next ad
        if (preloadAd) {
            // The dialog ad is preloaded only when AppSettings allows the dialog ad, while the
            // connect ad and the result ad are always requested in this branch.
            if(AppSettings.instance.shouldShowDialogAd()) adLoader?.showAd(APP.getAppContext(), AdPosition.DIALOG_NATIVE)
            adLoader?.showAd(APP.getAppContext(), AdPosition.CONNECT_AD)
            adLoader?.showAd(APP.getAppContext(), AdPosition.RESULT_NATIVE_AD)
        }

        adLoader?.showAd(APP.getAppContext(), AdPosition.MAIN_NATIVE)
        // Fills to 100 over 10000 ms. When it finishes the home screen opens once (the ad-loaded and
        // ad-error paths may not have navigated), and accountTipShown makes every later resume
        // repost the tip instead of navigating.
        animateProgress(100, 10000.toLong(), false) {
            ListenerAction(23, this).invoke()
            accountTipShown = true
            MessageBus.instance.post("com.darkmagic.android.framework.message.event.ACTION_tip_account", "keyTip", tipCount)
        }
        // Taken after the progress animation starts; navigateNext measures the five-second minimum
        // from this moment.
        startTimeMillis = System.currentTimeMillis()
        AdManager().fetchAd(APP.getAppContext(), AdPosition.LOADING_AD, SplashAdCallback(this), false)

        ForegroundService.start()
        RemoteConfigHolder.instance.fetch()

        // A normal launch also runs the VPN tunnel check and logs a channel event, which a return
        // to the app skips.
        if (!backAppFlag) {
            ServerApiManager.instance.detectVpnTunnel(AdLoadErrorLogger(5, this))

            val googleName = NativeCall.getGoogleName(this)
            // A non-negative value is appended as is, and a negative one as an underscore plus its
            // absolute value: 3 gives channel_value3, and -3 gives channel_value_3.
            val channelName = "channel_value" + if (googleName >= 0) googleName.toString() else "_${abs(googleName)}"
            Analytics.getInstance().logEvent(
                channelName.replace(" ", "")
                    .replace("-", "_")
                    .replace(":", "_")
                    .replace(".", "_")
            )
        }

        Analytics.getInstance().logEvent("loading_page_show")
    }

    override fun onDestroy() {
        super.onDestroy()
        progressAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // Navigates only on a resume that follows a pause, so the first resume after onCreate does
        // not leave the splash.
        if (paused) {
            paused = false
            navigateNext()
        }
    }

    fun navigateNext() {
        // Once the 10-second progress has finished, later calls only repost the account tip and
        // never launch the home screen again.
        if (accountTipShown) {
            MessageBus.instance.post("com.darkmagic.android.framework.message.event.ACTION_tip_account", "keyTip", tipCount)
            return
        }

        val launchMain = LaunchMainAction(this@SplashActivity)

        if (adReady) {
            // Remaining time to the five-second mark: if the ad is ready 2000 ms after start, 5000
            // − 2000 = 3000 ms remain, and the bar animates for 3000 ms before launching; at 4500
            // ms only 500 ms remain, so it launches at once.
            val waitRemains = (5.0 * 1000).toLong() - (System.currentTimeMillis() - startTimeMillis)

            if (waitRemains > 1000 && !backAppFlag) {
                animateProgress(100, waitRemains, false, ProgressEndAction(1, this@SplashActivity, launchMain))
            } else {
                // While paused the launch is skipped; the next onResume calls navigateNext again.
                if (!paused) {
                    launchMain.invoke()
                }
            }
        } else {
            launchMain.invoke()
        }
    }

    fun showLoadingAd(nativeAd: AbstractNativeAd) {
        // If the activity is already gone, the ad is stored in AdManager.cache under the loading
        // position's name rather than being shown.
        if (isDestroyed) {
            AdManager.cache[AdPosition.LOADING_AD.positionName] = nativeAd
            return
        }

        findViewById<Group>(R.id.group_loading).visibility = View.GONE
        backPressAllowed = false
        adReady = true

        // Without an ad configuration for this position the splash finishes without showing the
        // ad, although adReady and the back-key block are already set.
        val adController = AdActivity.getAdConfig(AdPosition.LOADING_AD.positionName, nativeAd) ?: run {
            finish()
            return
        }

        val userCountryCode = ProfileConfig.getInstance().userCountryCode?.toUpperCase()
        val userIp = ServerApiManager.instance.userIpCode.toUpperCase()

        // The top slot is used with roughly adController.topStyle chance (0.5 means about
        // half), never when the profile country or IP code is CN.
        val view = if (userCountryCode != "CN" && userIp != "CN" && AdLayoutHelper.randomInt(0, 100) < adController.topStyle * 100) {
            findViewById<ViewStub>(R.id.stub_top_ad).inflate()
        } else {
            findViewById<ViewStub>(R.id.stub_middle_ad).inflate()
        }
        val adView = view.findViewById<View>(R.id.ad_view) as AdFrameLayout

        // A background is picked at random from AdActivity's list for each ad shown.
        adView.setBackgroundResource(AdActivity.getAdBackgrounds()[AdLayoutHelper.randomInt(0, AdActivity.getAdBackgrounds().size - 1)])
        adView.setAd(nativeAd)
        val iconView = with(adView) { bindIcon(R.id.ad_icon) }
        val titleView = with(adView) { bindTitle(R.id.ad_title) }
        val descView = with(adView) { bindDesc(R.id.ad_desc) }
        val mediaView = with(adView) { bindMedia(R.id.ad_img, R.id.ad_media) }
        val actionButton = with(adView) { bindAction(R.id.ad_action) }

        // An ad choice view is added only for ads whose platform is fb.
        if (nativeAd.platform == "fb") {
            findViewById<AdFrameLayout>(R.id.ad_view).addAdChoice(R.id.ad_choice)
        }

        // Only the parts the configuration enables are registered, so only those respond as ad
        // views.
        val views = ArrayList<View>()
        if (adController.showIcon) views.add(iconView)
        if (adController.showTitle) views.add(titleView)
        if (adController.showDesc) views.add(descView)
        if (adController.showMedia) views.add(mediaView)
        if (adController.showCta) views.add(actionButton)
        findViewById<AdFrameLayout>(R.id.ad_view).registerViews(views)

        val skipButton = adView.findViewById<View>(R.id.btn_skip) as Button
        // With skipAds set, the skip button stays visible but does not accept clicks until other
        // code changes it.
        if (adController.skipAds) skipButton.isClickable = false

        GlobalScope.launch(Dispatchers.Main) {
            SplashSkipCountdown(this@SplashActivity,adController,skipButton,adView).run()
        }

    }

    fun animateSkipButton(adView : AdFrameLayout,waitTime: Float) {
        val skipNow = Button(this)
        val skipBtn = adView.findViewById<View>(R.id.btn_skip) as Button

        val layoutParams = skipBtn.layoutParams as FrameLayout.LayoutParams
        // The new skipNow button and the skip button's current layout params are handed to
        // AdButtonLayoutAction along with waitTime and a SplashSkipListener.
        AdLayoutHelper.attachAction(this, skipBtn, AdButtonLayoutAction(1, waitTime, skipBtn, layoutParams, skipNow, SplashSkipListener(this) ,adView))
    }

    fun animateProgress(percent: Int, duration: Long, linear: Boolean, onFinish: (() -> Unit)?) {
        // Cancelling first keeps a single animator driving the bar, so a new target replaces any
        // animation still running.
        progressAnimator?.cancel()

        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        val currentProgress = progressBar.progress
        // A bar already past the target does not animate back; onFinish runs at once. A bar at 100
        // with a target of 100 still animates from 100 to 100 for the full duration.
        if (currentProgress > percent) {
            onFinish?.invoke()
            return
        }

        progressAnimator = ValueAnimator.ofInt(currentProgress, percent)
        progressAnimator?.apply {
            this.duration = duration
            // Passing true for linear selects an AccelerateInterpolator, while false selects a
            // DecelerateInterpolator with factor 1.2.
            this.interpolator = if (linear) AccelerateInterpolator() else DecelerateInterpolator(1.2f)
            addListener(SplashAnimationListener(this@SplashActivity, duration, linear, onFinish))
            addUpdateListener(ProgressUpdateListener(this@SplashActivity, duration, linear, onFinish))
            start()
        }
    }
}
