/*
 * Reacts to a connection-failure dialog. The retry button makes the presenter connect again and
 * logs "connect_fail_retry". Tapping either contact link opens FeedbackActivity with error details
 * built from the stored error text.
 */
package app.home.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import app.shell.analytics.Analytics;
import app.shell.dialog.MessageDialog;
import app.shell.market.MarketLauncher;
import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.slide.FeedbackActivity;

import org.jetbrains.annotations.Nullable;

public final class ContactDialogCallback implements MessageDialog.Listener {
    public final Activity activity;
    public final ConnectPresenter host;
    public final String errorInfo;

    public ContactDialogCallback(ConnectPresenter connectPresenter, Activity activity, String errorInfo) {
        this.host = connectPresenter;
        this.activity = activity;
        this.errorInfo = errorInfo;
    }

    @Override // app.shell.dialog.MessageDialog.Listener
    public void onButtonClick(@Nullable Dialog dialog, boolean retry) {
        // When retry is false, nothing happens here.
        if (retry) {
            this.host.connect(unnamed.ServiceStateAction.resetState);
            Analytics.Companion.initIfNeeded().logEvent("connect_fail_retry");
        }
    }

    @Override // app.shell.dialog.MessageDialog.Listener
    public void onLinkClick(@Nullable String link) {
        // A finishing or destroyed activity starts nothing, so late link taps are dropped.
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        // Only links whose text matches the contact_us_small or home_email string lead to
        // feedback. TextUtils.equals also accepts a null link, which matches neither string.
        if (TextUtils.equals(link, this.activity.getString(R.string.contact_us_small)) || TextUtils.equals(link, this.activity.getString(R.string.home_email))) {
            Intent intent = new Intent(this.activity, FeedbackActivity.class);
            MarketLauncher marketLauncher = MarketLauncher.INSTANCE;
            Activity activity = this.activity;
            intent.putExtra("errorInfo", marketLauncher.getErrorInfo(activity, this.errorInfo));
            this.activity.startActivity(intent);
        }
    }

    @Override // app.shell.dialog.MessageDialog.Listener
    public void onDismiss() {
    }
}
