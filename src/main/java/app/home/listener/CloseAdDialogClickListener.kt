/*
 * On click, dismisses whatever dialog the reference holds at that moment; if it holds null,
 * nothing happens.
 */
package app.home.listener

import android.view.View
import app.shell.dialog.CenterDialog
import kotlin.jvm.internal.Ref

class CloseAdDialogClickListener(
    private val dialogRef: Ref.ObjectRef<CenterDialog?>
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialogRef.element?.dismiss()
    }
}
