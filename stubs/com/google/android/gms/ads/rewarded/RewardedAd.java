// Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): a rewarded video ad. A
// load with a unit id is answered as loaded, without one as failed (code 1); show() opens the
// stand-in ad screen, and closing it after watching earns the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(android.content.Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (loaded) callback.onRewardedAdLoaded();
            else callback.onRewardedAdFailedToLoad(1);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(1);
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        AdActivity.show(activity, new AdActivity.Events() {
            @Override
            public void onClicked() {
            }

            @Override
            public void onClosed() {
                callback.onUserEarnedReward(new RewardItem() {
                });
                callback.onRewardedAdClosed();
            }
        });
    }
}
