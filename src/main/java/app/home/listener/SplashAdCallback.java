/*
 * Receives the splash screen's ad loading results and decides how the splash goes on. An error or
 * a native ad finishes the progress animation and then runs a follow-up action, while an
 * interstitial is shown at once. Only onError and onResult act.
 */
package app.home.listener;

import app.ad.stats.AbstractInterstitialAd;
import app.ad.stats.AbstractNativeAd;
import app.ad.stats.AdWrapper;
import ads.config.AdManager;
import ads.listener.AdListener2;
import com.tools.proxy.free.ad.adenum.AdPosition;
import com.tools.proxy.free.home.ui.SplashActivity;

import org.jetbrains.annotations.NotNull;

public final class SplashAdCallback extends AdListener2 {
    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // ads.listener.AdListener2
    public void onClicked() {
    }

    @Override // ads.listener.AdListener2
    public void onClosed() {
    }

    @Override // ads.listener.AdListener2
    public void onError(@NotNull String error) {
        long delay;
        String message = "onError " + error + " ";
        this.activity.setAdReady(true);
        long elapsed = System.currentTimeMillis() - this.activity.getStartTimeMillis();
        // Keep the splash visible for about six seconds in total, at least one more second
        if (elapsed >= 5000L) {
            delay = 1000L;
        } else {
            delay = 6000L - elapsed;
        }
        this.activity.animateProgress(100, delay, true, new unnamed.ListenerAction(24, this));
    }

    @Override // ads.listener.AdListener2
    public void onLoaded() {
    }

    @Override // ads.listener.AdListener2
    public void onResult(@NotNull AdWrapper adWrapper, boolean fromCache) {
        String message = "onAdLoaded " + adWrapper + " " + fromCache;
        // When the activity is already gone, the ad is put in the AdManager cache under the
        // loading ad position's name rather than dropped.
        if (this.activity.isDestroyed()) {
            AdManager.getCache().put(AdPosition.LOADING_AD.getPositionName(), adWrapper);
            return;
        }
        if (adWrapper instanceof AbstractNativeAd) {
            this.activity.animateProgress(100, 800L, true, new unnamed.BiCaptureAction(2, this, adWrapper));
            return;
        }
        // Ad types other than native and interstitial are left unhandled.
        if (adWrapper instanceof AbstractInterstitialAd) {
            this.activity.setAdReady(true);
            ((AbstractInterstitialAd) adWrapper).show();
        }
    }
}
