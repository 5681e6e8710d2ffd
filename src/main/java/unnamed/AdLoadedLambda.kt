/*
 * Finishes an ad load by storing the loaded ad in its wrapper and then handing the wrapper on. The
 * kind chosen at construction picks one of four wrapper types. invoke ignores its own argument and
 * works only from the target, ad and callback captured earlier. Each branch sets the ad field and
 * resets timeoutMillis to the same fixed value before calling the callback, so the callback always
 * receives a filled wrapper.
 */
package unnamed

import app.ad.stats.AdWrapper as AdResult
import app.ad.stats.FbInterstitialAd
import app.ad.stats.GmsInterstitialAd
import app.ad.stats.NativeAdHolder
import app.ad.stats.RewardedAdWrapper
import com.facebook.ads.InterstitialAd
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlin.jvm.internal.Lambda

class AdLoadedLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val ad: Any?,
    @JvmField val callback: Any?,
) : Lambda<Unit>(1), (AdResult?) -> Unit {

    override fun invoke(value: AdResult?) {
        when (kind) {
            0 -> {
                val holder = target as GmsInterstitialAd
                holder.interstitialAd = ad as com.google.android.gms.ads.InterstitialAd
                holder.timeoutMillis = 3000000L
                @Suppress("UNCHECKED_CAST")
                (callback as (GmsInterstitialAd) -> Unit).invoke(holder)
            }
            1 -> {
                val holder = target as RewardedAdWrapper
                holder.rewardedAd = ad as RewardedAd
                holder.timeoutMillis = 3000000L
                @Suppress("UNCHECKED_CAST")
                (callback as (RewardedAdWrapper) -> Unit).invoke(holder)
            }
            2 -> {
                val holder = target as FbInterstitialAd
                holder.interstitialAd = ad as InterstitialAd
                holder.timeoutMillis = 3000000L
                @Suppress("UNCHECKED_CAST")
                (callback as (FbInterstitialAd) -> Unit).invoke(holder)
            }
            3 -> {
                val holder = target as NativeAdHolder
                // Only this branch accepts a nullable ad. In kinds 0 to 2 a null ad fails the cast
                // and throws before the wrapper is touched.
                holder.nativeAd = ad as NativeAd?
                holder.timeoutMillis = 3000000L
                @Suppress("UNCHECKED_CAST")
                (callback as (NativeAdHolder) -> Unit).invoke(holder)
            }
            else -> throw NullPointerException()
        }
    }
}
