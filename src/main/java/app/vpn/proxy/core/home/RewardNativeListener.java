/*
 * Handles the native ad that goes with the reward result. A result or an error clears
 * rewardNativeLoading on the owning AdManager. A loaded ad is kept in rewardNativeAd while the
 * presenter is in the foreground, and otherwise goes to the shared ad cache under the
 * REWARD_RESULT_NATIVE_AD position name.
 */
package app.vpn.proxy.core.home;


import ads.listener.AdListener2;

import app.ad.stats.AbstractNativeAd;

import app.ad.stats.AdWrapper;

import com.tools.proxy.free.ad.adenum.AdPosition;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class RewardNativeListener extends AdListener2 {
    public final AdManager owner;

    public RewardNativeListener(AdManager adManager) {
        this.owner = adManager;
    }

    @Override // ads.listener.AdListener2
    public void onResult(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper != null) {
            AdManager adManager = this.owner;
            // Cleared on both paths so that another load can start.
            adManager.rewardNativeLoading = false;
            if (adManager.presenter.inForeground) {
                adManager.rewardNativeAd = (AbstractNativeAd) adWrapper;
                return;
            }
            ads.config.AdManager.getCache().put(AdPosition.REWARD_RESULT_NATIVE_AD.getPositionName(), adWrapper);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "ad");
        throw null;
    }

    @Override // ads.listener.AdListener2
    public void onError(@NotNull String str) {
        if (str != null) {
            // An error only clears the flag and starts no retry.
            this.owner.rewardNativeLoading = false;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "error");
        throw null;
    }
}
