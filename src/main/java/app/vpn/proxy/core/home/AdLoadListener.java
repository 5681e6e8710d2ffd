/*
 * Reports a native ad load back to its owning AdManager. A result or an error clears
 * nativeLoading. A loaded ad is put on the manager while the presenter is in the foreground and
 * goes to the shared ad cache otherwise. Closing the ad resets nativeRetry and calls
 * scheduleAutoDisconnect with 0.
 */
package app.vpn.proxy.core.home;


import ads.listener.AdListener2;

import app.ad.stats.AbstractNativeAd;

import app.ad.stats.AdWrapper;

import app.home.listener.ConnectPresenter;

import com.tools.proxy.free.ad.adenum.AdPosition;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class AdLoadListener extends AdListener2 {
    public final AdManager owner;

    public AdLoadListener(AdManager adManager) {
        this.owner = adManager;
    }

    @Override // ads.listener.AdListener2
    public void onResult(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper != null) {
            AdManager adManager = this.owner;
            // Cleared before the branch so that either outcome frees the manager for another load.
            adManager.nativeLoading = false;
            if (adManager.presenter.inForeground) {
                adManager.nativeAd = (AbstractNativeAd) adWrapper;
                return;
            }
            // In the background the ad goes to the shared cache under the NATIVE_REWARD_FAILED
            // position name and nativeAd is left alone.
            ads.config.AdManager.getCache().put(AdPosition.NATIVE_REWARD_FAILED.getPositionName(), adWrapper);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "ad");
        throw null;
    }

    @Override // ads.listener.AdListener2
    public void onError(@NotNull String str) {
        if (str != null) {
            this.owner.nativeLoading = false;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "error");
        throw null;
    }

    @Override // ads.listener.AdListener2
    public void onClosed() {
        this.owner.nativeRetry = 0;
        this.owner.presenter.scheduleAutoDisconnect(0);
    }
}
