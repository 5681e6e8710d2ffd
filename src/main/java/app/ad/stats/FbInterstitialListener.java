/*
 * Turns Facebook interstitial events into the owner's callbacks, each run only if set. Clicks and
 * displays read their callbacks through the owner's getters, so each one also records a tracking
 * event; load, error and dismiss read the fields directly.
 */
package app.ad.stats;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class FbInterstitialListener implements InterstitialAdListener {
  public final FbInterstitialAd owner;

  public FbInterstitialListener(FbInterstitialAd owner) {
    this.owner = owner;
  }

  @Override
  public void onAdClicked(@Nullable Ad ad) {
    Function0<Unit> callback = owner.getClickCallback();
    if (callback != null) {
      callback.invoke();
    }
  }

  @Override
  public void onAdLoaded(@Nullable Ad ad) {
    Function1<? super AdWrapper, Unit> callback = owner.loadCallback;
    if (callback != null) {
      // The load callback receives null rather than the wrapper.
      callback.invoke(null);
    }
  }

  @Override
  public void onError(@Nullable Ad ad, @Nullable AdError error) {
    Function1<? super Integer, Unit> callback = owner.failCallback;
    if (callback != null) {
      // A missing AdError is reported as code 101, so the fail callback always gets an integer.
      callback.invoke(error != null ? error.getErrorCode() : 101);
    }
  }

  @Override
  public void onInterstitialDismissed(@Nullable Ad ad) {
    Function0<Unit> callback = owner.closeCallback;
    if (callback != null) {
      callback.invoke();
    }
  }

  @Override
  public void onInterstitialDisplayed(@Nullable Ad ad) {
    Function0<Unit> callback = owner.getShowCallback();
    if (callback != null) {
      callback.invoke();
    }
  }

  /**
   * Impressions are ignored here; the show is tracked on display instead.
   */
  @Override
  public void onLoggingImpression(@Nullable Ad ad) {
  }
}
