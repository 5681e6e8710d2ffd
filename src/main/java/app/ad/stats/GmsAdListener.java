/*
 * Forwards AdMob events to an AdmobNativeAd's callbacks; click and impression go through the
 * owner's tracked getters, while close and failure read the fields directly.
 */
package app.ad.stats;

import com.google.android.gms.ads.AdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GmsAdListener extends AdListener {
  public final AdmobNativeAd owner;

  public GmsAdListener(AdmobNativeAd owner) {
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
      // The SDK's integer error code is passed through unchanged.
      callback.invoke(errorCode);
    }
  }

  @Override
  public void onAdImpression() {
    // An impression, not an open, counts as the show for this native ad.
    Function0<Unit> callback = owner.getShowCallback();
    if (callback != null) {
      callback.invoke();
    }
  }
}
