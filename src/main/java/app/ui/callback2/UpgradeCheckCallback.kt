/*
 * Handles the upgrade check outcome for MenuActivity: it re-enables clicks, removes the loading
 * overlay's view, then shows one of three results.
 */
package app.ui.callback2

import app.vpn.client.core.common.widget.LoadingOverlay as UpgradeTipHolder
import com.freevpn.fast.unlimited.proxy.R
import com.tools.proxy.free.connect.api.entity.UpgradeInfo
import com.tools.proxy.free.slide.MenuActivity

/**
 * Result of the upgrade check: removes the progress view, then reports a failed request,
 * an up-to-date app, or shows the upgrade tip.
 */
internal class UpgradeCheckCallback(
    private val menuActivity: MenuActivity,
    private val container: UpgradeTipHolder
) : (Boolean, Boolean, UpgradeInfo?) -> Unit {
    override fun invoke(succeeded: Boolean, isLatest: Boolean, upgradeInfo: UpgradeInfo?) {
        // Clicks are unlocked before branching, so every outcome re-enables the menu.
        menuActivity.clickEnabled = true
        // A null overlay view skips the removal.
        container.view?.let { container.parent.removeView(it) }
        // Checked in order, so a failed request wins over isLatest, and a non-latest result with
        // null info shows nothing.
        if (!succeeded) {
            menuActivity.showAlertDialog(
                menuActivity.getString(R.string.alert),
                menuActivity.getString(R.string.connect_server_fail, menuActivity.getString(R.string.home_email)),
                menuActivity.getString(R.string.ok)
            )
        } else if (isLatest) {
            // The empty title leaves only the up-to-date message and the OK button.
            menuActivity.showAlertDialog(
                "",
                menuActivity.getString(R.string.already_new),
                menuActivity.getString(R.string.ok)
            )
        } else if (upgradeInfo != null) {
            menuActivity.showUpgradeTip(upgradeInfo)
        }
    }
}
