/*
 * Click handler that dismisses the dialog held in the reference, if one is set.
 */
package app.home.listener

import android.view.View
import app.shell.dialog.CenterDialog
import kotlin.jvm.internal.Ref

class CloseTipDialogClickListener(
    private val dialogRef: Ref.ObjectRef<CenterDialog?>
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialogRef.element?.dismiss()
    }
}
