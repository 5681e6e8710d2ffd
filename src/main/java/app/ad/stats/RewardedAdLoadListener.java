/*
 * Reports the rewarded ad's load result: failure codes pass unchanged to failCallback, and success
 * calls loadCallback with null.
 */
package app.ad.stats;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RewardedAdLoadListener extends RewardedAdLoadCallback {
  public final RewardedAdWrapper owner;

  public RewardedAdLoadListener(RewardedAdWrapper owner) {
    this.owner = owner;
  }

  @Override
  public void onRewardedAdFailedToLoad(int errorCode) {
    Function1<? super Integer, Unit> callback = owner.failCallback;
    if (callback != null) {
      callback.invoke(errorCode);
    }
  }

  @Override
  public void onRewardedAdLoaded() {
    // No show tracking happens here; it starts when RewardedAdCallbackListener sees the ad open.
    Function1<? super AdWrapper, Unit> callback = owner.loadCallback;
    if (callback != null) {
      callback.invoke(null);
    }
  }
}
