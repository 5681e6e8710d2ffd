package lib.app.main.core.ad.config

/**
 * The layout of a full-screen native ad for one placement ("fullscreen_ad_config_free"): the
 * chance of the top layout, the skip button's tap-area scale, wait and clickability, and which
 * parts of the ad show.
 */
data class AdController(
    val placement: String,
    val topStyle: Float,
    val skipRange: Float,
    val skipTime: Int,
    val skipAds: Boolean,
    val showIcon: Boolean,
    val showTitle: Boolean,
    val showDesc: Boolean,
    val showMedia: Boolean,
    val showCta: Boolean
)
