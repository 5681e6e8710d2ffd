/*
 * Implements the message dialog listener with empty handlers, so button clicks, dismissal and link
 * taps are accepted and ignored.
 */
package app.ui.callback2;

import android.app.Dialog;

import org.jetbrains.annotations.Nullable;

import app.shell.dialog.MessageDialog;

public final class EmptyDialogCallback implements MessageDialog.Listener {
   @Override
   public void onButtonClick(@Nullable Dialog dialog, boolean positive) {
   }

   @Override
   public void onDismiss() {
   }

   @Override
   public void onLinkClick(@Nullable String link) {
   }
}
