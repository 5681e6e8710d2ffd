package app.vpn.proxy.core.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.CountDownTimer
import app.ad.stats.AbstractInterstitialAd
import app.ad.stats.AbstractNativeAd
import app.ad.stats.AdWrapper
import app.ad.stats.RewardedAdWrapper
import app.home.listener.ConnectPresenter
import com.tools.proxy.free.ad.AdActivity
import com.tools.proxy.free.ad.adenum.AdPosition
import com.tools.proxy.free.home.ui.ResultActivity
import core.internal.app.main.home.HomeUtils
import lib.frame.core.log.LogDirectory

/**
 * The home screen's ad coordinator: preloads the connect, native and reward ads of one presenter,
 * shows the connect ad between a connect or disconnect and the result page, and holds a connect
 * failure until that ad is done.
 */
class AdManager(@JvmField val presenter: ConnectPresenter) {
    var enabled = false
    val adLoader = ads.config.AdManager()
    @JvmField var lastNativeLoadTime = 0L
    @JvmField var connectAd: AdWrapper? = null
    @JvmField var connectLoading = false
    val loadingAd get() = connectLoading
    @JvmField var connectFailed = false
    var connectFailedAction: (() -> Unit)? = null
    /** A connect is under way, so its ad and result page are coming. */
    var connectState = false
    var countDownTimer: CountDownTimer? = null
    var countingDown = false
    @JvmField var nativeLoading = false
    @JvmField var nativeRetry = 0
    @JvmField var nativeAd: AbstractNativeAd? = null
    @JvmField var rewardNativeLoading = false
    @JvmField var rewardNativeAd: AbstractNativeAd? = null
    @JvmField var rewardReady = false
    @JvmField var rewardedAd: RewardedAdWrapper? = null
    @JvmField var retryCount = 0
    @JvmField var rewardEntrance: String? = null

    companion object {
        const val REQUEST_VPN = 100
        @JvmStatic var pendingBackAd = false
        /** The full-screen ad is on screen. */
        var adActive = false
            private set

        @JvmStatic
        fun setActive(active: Boolean) {
            adActive = active
        }

        /** The user left the full-screen ad without closing it, or came back to the home screen. */
        @JvmStatic
        fun setPaused(paused: Boolean) {
        }

        @JvmStatic
        fun log(msg: String) = LogDirectory.log("AdManager", msg)
    }

    /** Preloads the ad of a position; the connect, reward and reward-native ads are kept here. */
    fun fetchAd(context: Context, position: AdPosition) {
        when (position) {
            AdPosition.CONNECT_AD -> if (connectAd == null && !connectLoading) {
                connectLoading = true
                adLoader.fetchAd(context, position, ConnectAdListener(this), false)
            }
            AdPosition.REWARD_RESULT_NATIVE_AD -> if (!rewardNativeLoading) {
                rewardNativeLoading = true
                adLoader.fetchAd(context, position, RewardNativeListener(this), false)
            }
            AdPosition.NATIVE_REWARD_FAILED -> if (!nativeLoading) {
                nativeLoading = true
                adLoader.fetchAd(context, position, AdLoadListener(this), false)
            }
            AdPosition.REWARDED_AD -> loadRewardAd(false)
            else -> adLoader.showAd(context, position)
        }
    }

    fun loadRewardAd(retryOnFail: Boolean) {
        rewardReady = false
        adLoader.fetchAd(presenter.activity, AdPosition.REWARDED_AD, RewardAdListener(this, retryOnFail), false)
    }

    /** Runs the connect failure held for the connect ad. */
    fun resolveConnectFailed() {
        val action = connectFailedAction ?: return
        connectFailedAction = null
        connectFailed = false
        connectState = false
        action()
    }

    fun resetAds() {
        connectFailed = false
        connectFailedAction = null
        connectState = false
    }

    /** A disconnect of a free user: the connect ad, then the result page, which stops the VPN. */
    fun showBackOrLoad() = showConnectAd(false)

    fun showConnectAd(connected: Boolean) {
        if (HomeUtils.resultPageVisible || adActive) return
        val activity = presenter.activity
        val ad = connectAd ?: ads.config.AdManager.getCache().remove(AdPosition.CONNECT_AD.positionName)
        connectAd = null
        log("showConnectAd $connected $ad")
        if (ad is AbstractNativeAd) {
            AdActivity.start(activity, connected, true, ad, AdPosition.CONNECT_AD)
            return
        }
        if (ad is AbstractInterstitialAd) ad.show()
        activity.startActivity(Intent(activity, ResultActivity::class.java).putExtra("key_result_type", connected))
    }

    /** The bus actions of the home ads: the VPN permission step of a connect, and the result page. */
    fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.darkmagic.android.framework.message.event.ACTION_vpn_prepare" -> {
                val activity: Activity = presenter.activity
                val prepare = VpnService.prepare(activity)
                if (prepare != null) {
                    activity.startActivityForResult(prepare, REQUEST_VPN)
                } else {
                    onVpnPrepared()
                }
            }
            "com.darkmagic.android.framework.message.event.ACTION_show_connect_ad" -> {
                connectState = false
                resolveConnectFailed()
                fetchAd(context, AdPosition.CONNECT_AD)
            }
        }
    }

    /** The VPN may run: it starts. */
    fun onVpnPrepared() {
        connectState = true
        presenter.startVpnConnect()
    }
}
