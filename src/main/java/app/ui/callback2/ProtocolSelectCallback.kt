/*
 * Applies a chosen proxy mode by saving it through ProtocolActivity, storing it in ProfileConfig,
 * marking it selected, logging an analytics event and checking only the stored radio button.
 * Invoking the callback does the same as calling selectProtocol, which ProtocolConfirmCallback
 * calls directly.
 */
package app.ui.callback2

import android.view.View
import app.config2.ProfileConfig
import app.shell.analytics.Analytics
import com.tools.proxy.free.slide.ProtocolActivity

/**
 * Applies the chosen protocol mode, logs the click and checks only the radio button [view].
 */
internal class ProtocolSelectCallback(
    private val activity: ProtocolActivity,
    private val view: View
) : (String) -> Unit {
    fun selectProtocol(mode: String) {
        ProtocolActivity.saveSelection(activity, mode)
        ProfileConfig.getInstance().setProxyMode(mode)
        ProtocolActivity.markSelected(activity, mode)
        // Modes other than the five listed are still applied but log no event.
        when (mode) {
            "A" -> Analytics.getInstance().logEvent("protocol_click_modeA")
            "B" -> Analytics.getInstance().logEvent("protocol_click_modeB")
            "C" -> Analytics.getInstance().logEvent("protocol_click_modeC")
            "D" -> Analytics.getInstance().logEvent("protocol_click_modeD")
            "mode_auto" -> Analytics.getInstance().logEvent("protocol_click_auto")
        }
        // Buttons are matched by identity with the view given at construction, not by the mode's
        // tag.
        ProtocolActivity.getRadioButtons(activity).forEach { radio ->
            if (radio == view) {
                radio.isChecked = true
            } else {
                radio.isChecked = false
            }
        }
    }

    override operator fun invoke(mode: String) {
        this.selectProtocol(mode)
    }
}
