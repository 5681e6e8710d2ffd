/*
 * Click handler that runs the confirm callback first and only then dismisses the referenced
 * dialog, if one is present.
 */
package app.location.servers

import android.view.View
import app.shell.dialog.CenterDialog
import kotlin.jvm.internal.Ref

class RunAndDismissListener(private val onConfirm: () -> Unit, private val dialogRef: Ref.ObjectRef<CenterDialog?>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        onConfirm()
        dialogRef.element?.dismiss()
    }
}
