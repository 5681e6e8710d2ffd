// Stand-in for Facebook Audience Network (an ad service that is not rebuilt here): the events of
// an interstitial ad.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
