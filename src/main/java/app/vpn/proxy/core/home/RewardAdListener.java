/*
 * Runs a rewarded ad for its owning AdManager. A loaded ad is stored in rewardedAd and sets
 * rewardReady. When retryOnFail is false and the presenter is in the foreground, the ad is shown
 * at once. Showing it runs the reward steps on the presenter, and closing it sets the APP ignore
 * flag. An error in the foreground reloads through loadRewardAd, at most twice as counted by
 * retryCount.
 */
package app.vpn.proxy.core.home;

import ads.listener.AdListener2;

import app.ad.stats.AdWrapper;

import app.ad.stats.RewardedAdWrapper;

import app.home.listener.ConnectPresenter;
import unnamed.ServiceStateAction;

import com.tools.proxy.free.base.APP;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class RewardAdListener extends AdListener2 {
    public final AdManager owner;
    /**
     * False means the ad is shown as soon as it loads. Each retry passes this same value on, so a
     * reload keeps the behaviour.
     */
    public final boolean retryOnFail;

    public RewardAdListener(AdManager adManager, boolean retryOnFail) {
        this.owner = adManager;
        this.retryOnFail = retryOnFail;
    }

    @Override // ads.listener.AdListener2
    public void onResult(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper != null) {
            this.owner.rewardReady = true;
            AdManager adManager = this.owner;
            RewardedAdWrapper rewardedAdWrapper = (RewardedAdWrapper) adWrapper;
            adManager.rewardedAd = rewardedAdWrapper;
            // With retryOnFail true, or in the background, the ad is only kept in rewardedAd for
            // later.
            if (!this.retryOnFail && this.owner.presenter.inForeground) {
                RewardedAdWrapper rewardAd = this.owner.rewardedAd;
                if (rewardAd == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                rewardAd.show();
                // Cleared after show so that this field can't show the same ad twice; rewardReady
                // stays true.
                this.owner.rewardedAd = null;
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(null, "ad");
        throw null;
    }

    @Override // ads.listener.AdListener2
    public void onShown() {
        ConnectPresenter presenter = this.owner.presenter;
        // The reward is earned: premium time is granted, the service state is handled with
        // stopOnReset, and a pending stop for this reward entrance is cancelled.
        presenter.scheduleAutoDisconnect(0);
        presenter.dispatch(ServiceStateAction.stopOnReset);
        presenter.cancelIfStopping(this.owner.rewardEntrance);
    }

    @Override // ads.listener.AdListener2
    public void onClosed() {
        APP.Companion.ignoreFlag(true);
    }

    @Override // ads.listener.AdListener2
    public void onError(@NotNull String str) {
        if (str != null) {
            // For example, retryCount 0 and 1 each trigger a reload, and at 2 later errors stop;
            // nothing here resets the counter.
            if (this.owner.presenter.inForeground && this.owner.retryCount < 2) {
                AdManager adManager = this.owner;
                adManager.retryCount++;
                this.owner.loadRewardAd(this.retryOnFail);
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(null, "error");
        throw null;
    }
}
