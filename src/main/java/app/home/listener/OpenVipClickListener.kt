/*
 * Click handler that opens the VIP screen for the activity, then dismisses the referenced dialog
 * if one is set.
 */
package app.home.listener

import android.view.View
import app.shell.dialog.CenterDialog
import app.util.VipLauncher
import com.tools.proxy.free.home.ui.MainActivity
import kotlin.jvm.internal.Ref

class OpenVipClickListener(
    private val activity: MainActivity,
    private val dialogRef: Ref.ObjectRef<CenterDialog?>
) : View.OnClickListener {

    override fun onClick(v: View) {
        VipLauncher.openVip(activity)
        dialogRef.element?.dismiss()
    }
}
