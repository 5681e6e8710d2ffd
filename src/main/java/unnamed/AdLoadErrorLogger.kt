/*
 * Reacts to an ad load failure code, with kind choosing the reaction. Kinds 0 to 2 call target
 * with null, kinds 3 and 4 pass the code as text to the listener in target, and kind 5 forwards it
 * to SplashActivity.onAdError.
 */
package unnamed

import ads.listener.AdListener2 as AdListener
import com.tools.proxy.free.home.ui.SplashActivity
import kotlin.jvm.internal.Lambda

class AdLoadErrorLogger(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : Lambda<Unit>(1), Function1<Int, Unit> {

    override fun invoke(code: Int) {
        when (kind) {
            0 -> {
                val message = "adMob interstitial ad load error $code"
                (target as Function1<Any?, Any?>).invoke(null)
            }
            1 -> {
                val message = "adMob native ad load error $code"
                (target as Function1<Any?, Any?>).invoke(null)
            }
            2 -> {
                val message = "adMob rewarded ad load error $code"
                (target as Function1<Any?, Any?>).invoke(null)
            }
            3 -> {
                // The nullable cast lets a null target pass silently, while a non-null target of
                // another type throws ClassCastException.
                val adListener = target as AdListener?
                adListener?.onError(code.toString())
            }
            4 -> {
                val adListener = target as AdListener?
                adListener?.onError(code.toString())
            }
            5 -> SplashActivity.onAdError(target as SplashActivity, code)
            else -> throw NullPointerException()
        }
    }
}
