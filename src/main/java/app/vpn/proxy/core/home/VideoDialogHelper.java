/*
 * Builds and shows a notice dialog that offers a video, with the given message, a video icon and
 * watch and ignore buttons. The user's choice reaches the caller's function through
 * VideoDialogListener. Each display sets the static shown flag and logs notime_video_show.
 */
package app.vpn.proxy.core.home;

import android.content.Context;

import androidx.core.view.GravityCompat;

import app.shell.analytics.Analytics;

import app.shell.dialog.MessageDialog;

import com.freevpn.fast.unlimited.proxy.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class VideoDialogHelper {
    public static final VideoDialogHelper INSTANCE = new VideoDialogHelper();
    /**
     * Set to true on every display and never cleared in this class.
     */
    public static boolean shown;

    public static final void show(VideoDialogHelper videoDialogHelper, Context context, String str, Function1 function1) {
        // A static helper that takes the singleton as its receiver and only calls showDialog.
        videoDialogHelper.showDialog(context, str, function1);
    }

    public final void showDialog(Context context, String str, Function1<? super Integer, Unit> function1) {
        String string = context.getString(R.string.notice);
        String string2 = context.getString(R.string.watch);
        String string3 = context.getString(R.string.ignore);
        MessageDialog messageDialog = new MessageDialog(context, R.style.MyDialog);
        messageDialog.setTitle(string, R.color.account_text);
        messageDialog.setIconRes(R.mipmap.dialog_video_icon);
        // The message is aligned to the start rather than centered.
        messageDialog.setMessage(str, GravityCompat.START);
        messageDialog.setShowConfirm(true);
        messageDialog.setShowCancel(true);
        messageDialog.setConfirmButton(string2, R.color.app_theme);
        messageDialog.setCancelButton(string3, R.color.account_text);
        messageDialog.setShowClose(false);
        if (messageDialog != null) {
            messageDialog.setListener(new VideoDialogListener(function1));
            // Touching outside doesn't dismiss the dialog, and it has no close button, so the user
            // must press watch or ignore.
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.show();
            shown = true;
            Analytics.Companion.initIfNeeded().logEvent("notime_video_show");
        }
    }
}
