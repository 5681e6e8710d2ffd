package app.home.listener

import android.view.View
import app.shell.analytics.Analytics
import app.shell.dialog.CenterDialog
import com.tools.proxy.free.home.ui.MainActivity
import kotlin.jvm.internal.Ref

/**
 * Handles the "claim" button in the check-in reward dialog.
 * Calls [MainActivity.runConnectAction] with [ClaimDailyRewardAction], dismisses
 * the dialog, and logs an analytics event for the claim interaction.
 */
class RewardClaimClickListener(
    private val activity: MainActivity,
    private val dialogRef: Ref.ObjectRef<CenterDialog?>
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The connect action runs before the dismiss, and the analytics event is logged last. A
        // null dialog still runs the action and the log.
        activity.runConnectAction(ClaimDailyRewardAction)
        dialogRef.element?.dismiss()
        Analytics.getInstance().logEvent("daysign_click_get")
    }
}
