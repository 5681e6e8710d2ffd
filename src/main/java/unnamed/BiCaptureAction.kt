package unnamed

import app.ad.stats.AbstractNativeAd
import app.ad.stats.AdWrapper
import app.home.listener.SplashAdCallback

/** The splash's loaded native ad is shown once its progress bar is full. */
class BiCaptureAction(
    @JvmField val kind: Int,
    @JvmField val callback: SplashAdCallback,
    @JvmField val ad: AdWrapper
) : () -> Unit {
    override fun invoke() = callback.activity.showLoadingAd(ad as AbstractNativeAd)
}
