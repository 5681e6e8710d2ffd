/*
 * Skip button on the splash screen: a click calls the activity's navigateNext directly.
 */
package app.home.listener;

import android.view.View;

import com.tools.proxy.free.home.ui.SplashActivity;

public final class SplashSkipListener implements View.OnClickListener {
    public final SplashActivity activity;

    public SplashSkipListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.navigateNext();
    }
}
