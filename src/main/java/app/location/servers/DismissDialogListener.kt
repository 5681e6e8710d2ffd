/*
 * Click handler that dismisses whatever dialog the shared reference holds; if the reference is
 * null, the click is ignored.
 */
package app.location.servers

import android.view.View
import app.shell.dialog.CenterDialog
import kotlin.jvm.internal.Ref

class DismissDialogListener(private val dialogRef: Ref.ObjectRef<CenterDialog?>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialogRef.element?.dismiss()
    }
}
