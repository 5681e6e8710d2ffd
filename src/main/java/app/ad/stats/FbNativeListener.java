/*
 * Turns Facebook native ad events into callbacks on a NativeAdHolder, reading the click and show
 * callbacks through tracked getters. Here an impression, not a display event, counts as the show.
 */
package app.ad.stats;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class FbNativeListener implements NativeAdListener {
  public final NativeAdHolder owner;

  public FbNativeListener(NativeAdHolder owner) {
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
    // A load event with no ad is treated as a failure with code 100 instead of a load, so at most
    // one of the two callbacks runs.
    if (ad != null) {
      Function1<? super AdWrapper, Unit> callback = owner.loadCallback;
      if (callback != null) {
        callback.invoke(null);
      }
    } else {
      Function1<? super Integer, Unit> callback = owner.failCallback;
      if (callback != null) {
        callback.invoke(100);
      }
    }
  }

  @Override
  public void onError(@Nullable Ad ad, @Nullable AdError error) {
    Function1<? super Integer, Unit> callback = owner.failCallback;
    if (callback != null) {
      // A null AdError maps to 101, distinct from the 100 used for a null ad.
      callback.invoke(error != null ? error.getErrorCode() : 101);
    }
  }

  @Override
  public void onLoggingImpression(@Nullable Ad ad) {
    Function0<Unit> callback = owner.getShowCallback();
    if (callback != null) {
      callback.invoke();
    }
  }

  @Override
  public void onMediaDownloaded(@Nullable Ad ad) {
  }
}
