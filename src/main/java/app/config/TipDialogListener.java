/*
 * Dialog listener that forwards button presses to the host activity's Callback and clears the
 * delegate's tip flag on dismissal.
 */
package app.config;

import android.app.Dialog;

import app.home.listener.Callback;
import app.shell.dialog.MessageDialog;

import com.tools.proxy.free.base.AppActivityDelegate;

import org.jetbrains.annotations.Nullable;

public final class TipDialogListener implements MessageDialog.Listener {
    public final AppActivityDelegate delegate;

    public TipDialogListener(AppActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onButtonClick(@Nullable Dialog dialog, boolean confirmed) {
        // The confirmed flag is ignored, so both buttons trigger onEvent(); activities without
        // Callback get no action, and exceptions from onEvent() are swallowed.
        if (delegate.activity instanceof Callback) {
            try {
                ((Callback) delegate.activity).onEvent();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onLinkClick(@Nullable String mUrl) {
    }

    @Override
    public void onDismiss() {
        // Changes the flag only when it is true, so a repeated dismiss has no effect.
        delegate.hasTip.compareAndSet(true, false);
    }
}
