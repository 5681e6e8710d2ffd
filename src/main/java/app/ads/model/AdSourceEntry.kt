package app.ads.model

/** One "ids" entry of a placement in the ad config: which network, unit and priority. */
data class AdSourceEntry(
    @JvmField val adSource: String,
    @JvmField val enabled: Boolean,
    @JvmField val adType: String,
    @JvmField val adId: String,
    @JvmField val priority: Int
)
