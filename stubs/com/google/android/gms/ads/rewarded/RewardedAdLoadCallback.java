// Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): how a rewarded ad's
// load ends.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
