/*
 * Shows a loaded back-press ad at once: a native ad opens AdActivity with the MAIN_BACK_AD
 * position, an interstitial calls show, and any other wrapper type is ignored.
 */
package app.vpn.proxy.core.home;

import ads.listener.AdListener2;

import app.ad.stats.AbstractInterstitialAd;

import app.ad.stats.AbstractNativeAd;

import app.ad.stats.AdWrapper;

import com.tools.proxy.free.ad.AdActivity;

import com.tools.proxy.free.ad.adenum.AdPosition;

import com.tools.proxy.free.base.APP;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class BackAdListener extends AdListener2 {
    @Override // ads.listener.AdListener2
    public void onResult(@NotNull AdWrapper adWrapper, boolean fromCache) {
        // The null check comes first, so a null wrapper throws before any type test.
        if (adWrapper == null) {
            Intrinsics.checkNotNullParameter(null, "ad");
            throw null;
        } else if (adWrapper instanceof AbstractNativeAd) {
            AdActivity.Companion.start(APP.getAppContext(), false, false, (AbstractNativeAd) adWrapper, AdPosition.MAIN_BACK_AD, null);
        } else if (adWrapper instanceof AbstractInterstitialAd) {
            ((AbstractInterstitialAd) adWrapper).show();
        }
    }
}
