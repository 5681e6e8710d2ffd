package app.ui.callback2

import app.config2.ProfileConfig
import com.tools.proxy.free.slide.ProtocolActivity

/**
 * Answer of the protocol change dialog: applies the mode and closes the page,
 * or restores the radio buttons to the current mode.
 */
internal class ProtocolConfirmCallback(
    private val activity: ProtocolActivity,
    private val selectCallback: ProtocolSelectCallback,
    private val mode: String
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            selectCallback.selectProtocol(mode)
            // The result is set before finish so the caller receives it.
            activity.setResult(6)
            activity.finish()
        } else {
            // ProfileConfig still holds the previous mode because selectProtocol was not called.
            // Checking the buttons whose tag matches it undoes the tentative check.
            val origMode = ProfileConfig.getInstance().getProxyMode()
            ProtocolActivity.getRadioButtons(activity).forEach { r ->
                r.isChecked = (r.tag == origMode)
            }
        }
    }
}
