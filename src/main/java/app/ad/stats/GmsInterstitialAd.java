/*
 * Wraps a Google Mobile Ads InterstitialAd whose events reach this wrapper's callbacks through the
 * held GmsInterstitialListener.
 */
package app.ad.stats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.tools.proxy.free.ad.adenum.AdPosition;

import org.jetbrains.annotations.NotNull;

public final class GmsInterstitialAd extends AbstractInterstitialAd {
  public InterstitialAd interstitialAd;
  @NotNull
  public final AdListener listener = new GmsInterstitialListener(this);

  public GmsInterstitialAd(@NotNull AdPosition adPosition) {
    super(adPosition);
  }

  @Override
  public void show() {
    // Silently does nothing until interstitialAd is set and reports itself loaded.
    if (interstitialAd != null) {
      if (interstitialAd.isLoaded()) {
        interstitialAd.show();
      }
    }
  }
}
