/*
 * Forwards Google interstitial events to the owner's callbacks, each only if set; clicks and opens
 * go through tracked getters, so opening the ad both records a show event and runs the show
 * callback.
 */
package app.ad.stats;

import com.google.android.gms.ads.AdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GmsInterstitialListener extends AdListener {
  public final GmsInterstitialAd owner;

  public GmsInterstitialListener(GmsInterstitialAd owner) {
    this.owner = owner;
  }

  @Override
  public void onAdClicked() {
    Function0<Unit> callback = owner.getClickCallback();
    if (callback != null) {
      callback.invoke();
    }
  }

  @Override
  public void onAdClosed() {
    Function0<Unit> callback = owner.closeCallback;
    if (callback != null) {
      callback.invoke();
    }
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    Function1<? super Integer, Unit> callback = owner.failCallback;
    if (callback != null) {
      // The error code goes through unchanged, without the 101 fallback of the Facebook listeners.
      callback.invoke(errorCode);
    }
  }

  @Override
  public void onAdLoaded() {
    Function1<? super AdWrapper, Unit> callback = owner.loadCallback;
    if (callback != null) {
      // Passes null, not the wrapper, to the load callback.
      callback.invoke(null);
    }
  }

  @Override
  public void onAdOpened() {
    Function0<Unit> callback = owner.getShowCallback();
    if (callback != null) {
      callback.invoke();
    }
  }
}
