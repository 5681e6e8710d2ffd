/*
 * Counts ad shows or clicks and publishes the running totals as user properties. The action "show"
 * selects show keys, and any other action selects click keys. Each report increments a
 * per-position counter when the position is mapped, plus an overall counter, through
 * AdConfigSpHolder.instance. Each new count is then sent to Analytics, with the show-or-click
 * times key as the second argument.
 */
package app.ad.stats

import ads.analytics.AdConfigSpHolder
import app.shell.analytics.Analytics
import com.tools.proxy.free.ad.adenum.AdPosition

internal class AdEventReporter(
  private val ad: AdWrapper,
  private val action: String
) {
    fun report() {
        val popKey = if (action == "show") "ad_show_times" else "ad_click_times"

        // Positions not listed here map to null, so only the overall counter is updated for them.
        val specificKey = when (ad.adPosition) {
            AdPosition.CONNECT_AD -> if (action == "show") "ad_show_connect" else "ad_click_connect"
            AdPosition.MAIN_BACK_AD -> if (action == "show") "ad_show_mainback" else "ad_click_mainback"
            AdPosition.MAIN_NATIVE -> if (action == "show") "ad_show_home" else "ad_click_home"
            AdPosition.RESULT_NATIVE_AD -> if (action == "show") "ad_show_result" else "ad_click_result"
            AdPosition.DIALOG_NATIVE -> if (action == "show") "ad_show_tips" else "ad_click_tips"
            AdPosition.LOADING_AD -> if (action == "show") "ad_show_loading" else "ad_click_loading"
            else -> null
        }

        specificKey?.let { key ->
            val count = AdConfigSpHolder.instance.incrementCount(key)
            Analytics.getInstance().setUserProperty(key, popKey, count.toString())
            val message = "$key $popKey:$count"
        }

        val allKey = if (action == "show") "ad_show_all" else "ad_click_all"
        val count = AdConfigSpHolder.instance.incrementCount(allKey)
        Analytics.getInstance().setUserProperty(allKey, popKey, count.toString())
        val message = "$allKey $popKey:$count"
    }
}
