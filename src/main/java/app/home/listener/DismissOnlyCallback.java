/*
 * Dialog listener whose buttons, confirm or not, only dismiss the dialog; link taps and dismissal
 * are ignored.
 */
package app.home.listener;

import android.app.Dialog;

import app.shell.dialog.MessageDialog;

import org.jetbrains.annotations.Nullable;

public final class DismissOnlyCallback implements MessageDialog.Listener {
    @Override // app.shell.dialog.MessageDialog.Listener
    public void onButtonClick(@Nullable Dialog dialog, boolean confirmed) {
        // A null dialog is tolerated, and then nothing is dismissed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override // app.shell.dialog.MessageDialog.Listener
    public void onLinkClick(@Nullable String link) {
    }

    @Override // app.shell.dialog.MessageDialog.Listener
    public void onDismiss() {
    }
}
