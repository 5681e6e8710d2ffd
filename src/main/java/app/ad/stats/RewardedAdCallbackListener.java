/*
 * Handles events of a rewarded ad while it is shown, routing close, show failure, open and reward
 * to the owning RewardedAdWrapper's callbacks. Load events are handled by RewardedAdLoadListener.
 */
package app.ad.stats;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class RewardedAdCallbackListener extends RewardedAdCallback {
  public final RewardedAdWrapper owner;

  public RewardedAdCallbackListener(RewardedAdWrapper owner) {
    this.owner = owner;
  }

  @Override
  public void onRewardedAdClosed() {
    Function0<Unit> callback = owner.closeCallback;
    if (callback != null) {
      callback.invoke();
    }
  }

  @Override
  public void onRewardedAdFailedToShow(int errorCode) {
    Function1<? super Integer, Unit> callback = owner.failCallback;
    if (callback != null) {
      // Failure to show goes to the same failCallback as failure to load, so that callback gets no
      // sign of which step failed.
      callback.invoke(errorCode);
    }
  }

  @Override
  public void onRewardedAdOpened() {
    Function0<Unit> callback = owner.getShowCallback();
    if (callback != null) {
      callback.invoke();
    }
  }

  @Override
  public void onUserEarnedReward(@NotNull RewardItem item) {
    // The RewardItem's type and amount are not passed on.
    Function0<Unit> callback = owner.rewardEarnedCallback;
    if (callback != null) {
      callback.invoke();
    }
  }
}
