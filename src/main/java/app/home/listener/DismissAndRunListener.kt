/*
 * Click handler that dismisses the dialog held in the shared reference, if any, then runs the
 * confirm callback.
 */
package app.home.listener

import android.view.View
import app.shell.dialog.CenterDialog
import kotlin.jvm.internal.Ref

class DismissAndRunListener(private val dialogRef: Ref.ObjectRef<CenterDialog?>, private val onConfirm: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialogRef.element?.dismiss()
        onConfirm()
    }
}
