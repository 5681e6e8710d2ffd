/*
 * Dismisses the referenced dialog on click, reading it at click time, so the dialog may be
 * assigned after this listener is built.
 */
package app.home.listener

import android.view.View
import app.shell.dialog.CenterDialog
import kotlin.jvm.internal.Ref

class CloseSignDialogClickListener(
    private val dialogRef: Ref.ObjectRef<CenterDialog?>
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialogRef.element?.dismiss()
    }
}
