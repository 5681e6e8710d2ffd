/*
 * Receives an AdMob unified native ad, stores it in its AdmobNativeAd holder, sets the holder's
 * timeout, and passes the holder to the callback given at construction.
 */
package ads.config;

import app.ad.stats.AdWrapper;
import app.ad.stats.AdmobNativeAd;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final AdmobNativeAd holder;
    public final Function1 callback;

    public NativeAdLoadedListener(AdmobNativeAd holder, Function1 callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd it) {
        AdmobNativeAd nativeHolder = this.holder;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        nativeHolder.setNativeAd(it);
        AdWrapper wrapper = this.holder;
        // 3,000,000 ms is 50 minutes. It is set before the callback, so the receiver gets a holder
        // whose timeout is already in place.
        wrapper.timeoutMillis = 3000000L;
        this.callback.invoke(wrapper);
    }
}
