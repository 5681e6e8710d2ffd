/*
 * Rebuilds the presenter's country list from the raw server text and queues the next action; a
 * null text instead queues UpdateAction, which shows loading.
 */
package app.location.servers

import app.config2.MainConfig
import app.config3.MainConfig as UsageTracker
import com.tools.proxy.free.location.item.CountryMode

class LoadListAction(
    val presenter: ServersPresenter,
    private val forceRefresh: Boolean
) : (String?) -> Unit {
    override fun invoke(raw: String?) {
        if (raw != null) {
            presenter.countryModes.clear()
            var skipIncentive = true
            // A forced refresh passes true without reading config; otherwise true means the
            // incentive is off or not yet eligible.
            val skipRefresh: Boolean = if (!forceRefresh) {
                val configStore = MainConfig.getInstance()
                val incentiveEnabled = configStore.getBoolean("incentive_enable", false)
                val incentiveFlag = if (incentiveEnabled) {
                    val firstEnabled = configStore.getInt("inc_mode_num", -1)
                    // Eligible when inc_mode_num is zero or below, including its -1 default, or
                    // days since first use exceed it: with 3 and day 4, false is passed.
                    val eligible = firstEnabled == 0 || firstEnabled <= 0 ||
                        UsageTracker.getInstance().daysSinceFirstUse > firstEnabled
                    incentiveEnabled && eligible
                } else false
                skipIncentive = !incentiveFlag
                skipIncentive
            } else true

            presenter.countryModes = presenter.buildServerList(skipRefresh, forceRefresh, raw) as ArrayList<CountryMode>
            presenter.enqueueAction(unnamed.ConfigBuilderAction(1, this))
        } else {
            presenter.enqueueAction(UpdateAction)
        }
    }
}
