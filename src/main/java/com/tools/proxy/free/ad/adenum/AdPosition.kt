package com.tools.proxy.free.ad.adenum

/** Where an ad shows; positionName is its "ad_placement" key in the ad config and the ad caches. */
enum class AdPosition(val positionName: String) {
    LOADING_AD("loading_ad"),
    CONNECT_AD("connect_ad"),
    MAIN_BACK_AD("main_back_ad"),
    MAIN_NATIVE("main_native"),
    RESULT_NATIVE_AD("result_native_ad"),
    DIALOG_NATIVE("dialog_native"),
    NATIVE_REWARD_FAILED("native_reward_failed"),
    REWARD_RESULT_NATIVE_AD("reward_result_native_ad"),
    REWARDED_AD("rewarded_ad")
}
