/*
 * Turns a press on the notice dialog into a number for the caller: 1 for ignore and 2 for watch,
 * which also logs notime_video_click_more. Dismiss and link clicks do nothing.
 */
package app.vpn.proxy.core.home;

import android.app.Dialog;

import app.shell.analytics.Analytics;

import app.shell.dialog.MessageDialog;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class VideoDialogListener implements MessageDialog.Listener {
    public final Function1 callback;

    public VideoDialogListener(Function1 function1) {
        this.callback = function1;
    }

    @Override // app.shell.dialog.MessageDialog.Listener
    public void onDismiss() {
    }

    @Override // app.shell.dialog.MessageDialog.Listener
    public void onLinkClick(@Nullable String str) {
    }

    @Override // app.shell.dialog.MessageDialog.Listener
    public void onButtonClick(@Nullable Dialog dialog, boolean confirmed) {
        // confirmed means the confirm button, which VideoDialogHelper labels watch.
        if (!confirmed) {
            this.callback.invoke(1);
            return;
        }
        this.callback.invoke(2);
        Analytics.Companion.initIfNeeded().logEvent("notime_video_click_more");
    }
}
