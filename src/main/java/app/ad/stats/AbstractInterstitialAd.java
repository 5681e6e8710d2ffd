/*
 * Base type for interstitial ads, adding a show() step to AdWrapper's shared position, timing and
 * callbacks.
 */
package app.ad.stats;

import com.tools.proxy.free.ad.adenum.AdPosition;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractInterstitialAd extends AdWrapper {
  public AbstractInterstitialAd(@NotNull AdPosition adPosition) {
    super(adPosition);
  }

  public abstract void show();
}
