/*
 * Rewarded ad wrapper holding both SDK callbacks, each bound to this instance, plus the activity
 * reference needed to show the ad. rewardedLoadCallback serves loading and rewardedCallback serves
 * showing.
 */
package app.ad.stats;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tools.proxy.free.ad.adenum.AdPosition;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardedAdWrapper extends AdWrapper {
  /**
   * Held weakly so the wrapper does not keep the activity alive; show() skips the ad once the
   * activity has been collected.
   */
  public final WeakReference<Activity> weakActivity;
  @NotNull
  public final RewardedAdLoadCallback rewardedLoadCallback;
  public final RewardedAdCallbackListener rewardedCallback;
  public RewardedAd rewardedAd;

  @Nullable
  public Function0<Unit> rewardEarnedCallback;

  public RewardedAdWrapper(@NotNull WeakReference<Activity> weakActivity, @NotNull AdPosition adPosition) {
    super(adPosition);
    this.weakActivity = weakActivity;
    rewardedLoadCallback = new RewardedAdLoadListener(this);
    rewardedCallback = new RewardedAdCallbackListener(this);
  }

  public void show() {
    // Copied to a local so the null check and the later calls use one reference.
    RewardedAd ad = rewardedAd;
    if (ad != null) {
      Activity showActivity = weakActivity.get();
      if (ad.isLoaded() && showActivity != null) {
        ad.show(showActivity, rewardedCallback);
      }
    }
  }
}
