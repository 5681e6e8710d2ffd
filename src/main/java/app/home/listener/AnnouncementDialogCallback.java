/*
 * Handles the buttons of an announcement dialog. Confirming opens the announcement's button link
 * in WebViewActivity, started from the presenter's activity. Cancel, link taps and dismissal do
 * nothing.
 */
package app.home.listener;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import app.shell.dialog.MessageDialog;
import com.tools.proxy.free.connect.api.entity.AnnouncementInfo;
import com.tools.proxy.free.slide.WebViewActivity;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class AnnouncementDialogCallback implements MessageDialog.Listener {
    public final ConnectPresenter host;
    public final AnnouncementInfo info;

    public AnnouncementDialogCallback(ConnectPresenter connectPresenter, AnnouncementInfo announcementInfo) {
        this.host = connectPresenter;
        this.info = announcementInfo;
    }

    @Override // app.shell.dialog.MessageDialog.Listener
    public void onButtonClick(@Nullable Dialog dialog, boolean confirmed) {
        String link;
        // The announcement may have no button info, and then there is no link to open.
        AnnouncementInfo.BtnInfo btnInfo = this.info.getBtnInfo();
        if (btnInfo != null) {
            link = btnInfo.getLink();
        } else {
            link = null;
        }
        // TextUtils.isEmpty is true for both null and "", so only a real link opens a page, and a
        // declined dialog never opens one.
        if (confirmed && !TextUtils.isEmpty(link)) {
            WebViewActivity.Companion companion = WebViewActivity.Companion;
            Activity activity = this.host.getActivity();
            if (link != null) {
                companion.start(activity, link, null, -1);
                return;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override // app.shell.dialog.MessageDialog.Listener
    public void onLinkClick(@Nullable String link) {
    }

    @Override // app.shell.dialog.MessageDialog.Listener
    public void onDismiss() {
    }
}
