/*
 * Wraps a Facebook ads SDK InterstitialAd whose events reach this wrapper's callbacks through the
 * held FbInterstitialListener.
 */
package app.ad.stats;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tools.proxy.free.ad.adenum.AdPosition;

import org.jetbrains.annotations.NotNull;

public final class FbInterstitialAd extends AbstractInterstitialAd {
  public InterstitialAd interstitialAd;
  @NotNull
  public final InterstitialAdListener listener = new FbInterstitialListener(this);

  public FbInterstitialAd(@NotNull AdPosition adPosition) {
    super(adPosition);
  }

  @Override
  public void show() {
    // Does nothing while interstitialAd is unset or not yet loaded, so early calls are silently
    // dropped.
    if (interstitialAd != null) {
      if (interstitialAd.isAdLoaded()) {
        interstitialAd.show();
      }
    }
  }
}
