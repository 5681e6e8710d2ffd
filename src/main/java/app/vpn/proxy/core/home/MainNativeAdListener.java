/*
 * Passes the main-screen native ad to the presenter through postAdLoaded and records the load time
 * in the manager's lastNativeLoadTime.
 */
package app.vpn.proxy.core.home;


import ads.listener.AdListener2;

import app.ad.stats.AbstractNativeAd;

import app.ad.stats.AdWrapper;

import com.tools.proxy.free.ad.adenum.AdPosition;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class MainNativeAdListener extends AdListener2 {
    public final AdManager owner;

    public MainNativeAdListener(AdManager adManager) {
        this.owner = adManager;
    }

    @Override // ads.listener.AdListener2
    public void onResult(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper != null) {
            // In the background the ad is also put in the shared cache under MAIN_NATIVE, and it
            // is still posted to the presenter below.
            if (!this.owner.presenter.inForeground) {
                ads.config.AdManager.getCache().put(AdPosition.MAIN_NATIVE.getPositionName(), adWrapper);
            }
            this.owner.presenter.postAdLoaded((AbstractNativeAd) adWrapper);
            // The time is taken in milliseconds, after the presenter has been told.
            this.owner.lastNativeLoadTime = System.currentTimeMillis();
            return;
        }
        Intrinsics.checkNotNullParameter(null, "ad");
        throw null;
    }
}
