/*
 * Click handler that dismisses the dialog held in the shared reference; a null reference makes the
 * click do nothing.
 */
package app.home.listener

import android.view.View
import app.shell.dialog.CenterDialog
import kotlin.jvm.internal.Ref

class DismissListener(private val dialogRef: Ref.ObjectRef<CenterDialog?>) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialogRef.element?.dismiss()
    }
}
