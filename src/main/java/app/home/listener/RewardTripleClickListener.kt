package app.home.listener

import android.view.View
import app.shell.analytics.Analytics
import app.shell.dialog.CenterDialog
import com.tools.proxy.free.home.ui.MainActivity
import kotlin.jvm.internal.Ref

/**
 * Handles the "claim x3" button in the check-in reward dialog.
 * Calls [MainActivity.claimReward] with 1800, dismisses the dialog, and logs the interaction.
 */
class RewardTripleClickListener(
    private val activity: MainActivity,
    private val dialogRef: Ref.ObjectRef<CenterDialog?>
) : View.OnClickListener {

    override fun onClick(view: View) {
        // 1800 is three times the 600 used by the plain claim button. The dialog is dismissed
        // after the claim call.
        activity.claimReward(1800, false)
        dialogRef.element?.dismiss()
        Analytics.getInstance().logEvent("daysign_click_getX3")
    }
}
