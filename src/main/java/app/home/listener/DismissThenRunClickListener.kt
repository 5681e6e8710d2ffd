/*
 * Pairs closing the dialog with a follow-up action; the callback still runs when the reference
 * holds no dialog.
 */
package app.home.listener

import android.view.View
import app.shell.dialog.CenterDialog
import kotlin.jvm.internal.Ref

/**
 * Dismisses the hosting [CenterDialog] and then executes [callback].
 */
class DismissThenRunClickListener(
    private val dialogRef: Ref.ObjectRef<CenterDialog?>,
    private val callback: () -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialogRef.element?.dismiss()
        callback()
    }
}
