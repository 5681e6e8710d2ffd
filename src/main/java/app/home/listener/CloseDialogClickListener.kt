package app.home.listener

import android.view.View
import app.shell.dialog.CenterDialog
import kotlin.jvm.internal.Ref

/**
 * Generic dismiss-button click handler for [CenterDialog] views.
 * Reads the dialog from a [Ref.ObjectRef] when clicked.
 */
class CloseDialogClickListener(
    private val dialogRef: Ref.ObjectRef<CenterDialog?>
) : View.OnClickListener {

    /**
     * Works for any CenterDialog assigned to the ref before the click.
     */
    override fun onClick(view: View) {
        dialogRef.element?.dismiss()
    }
}
