package unnamed

import app.ad.stats.AdWrapper

/**
 * The load result of one ad network request (kind 0 native, 1 interstitial, 2 reward), handed on
 * to the next step: the ad, or null to try the next source.
 */
class AdLoadCallback(@JvmField val kind: Int, private val next: (AdWrapper?) -> Unit) : (AdWrapper?) -> Unit {
    override fun invoke(ad: AdWrapper?) = next(ad)
}
