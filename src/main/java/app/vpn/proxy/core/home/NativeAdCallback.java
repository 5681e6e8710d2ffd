/*
 * Adapts the ad listener to one function: each loaded ad is passed to the function given at
 * construction. Only onResult is overridden, so the other callbacks keep whatever AdListener2
 * does.
 */
package app.vpn.proxy.core.home;

import ads.listener.AdListener2;

import app.ad.stats.AdWrapper;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NativeAdCallback extends AdListener2 {
    public final Function1 onLoaded;

    public NativeAdCallback(Function1 function1) {
        this.onLoaded = function1;
    }

    @Override // ads.listener.AdListener2
    public void onResult(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper != null) {
            this.onLoaded.invoke(adWrapper);
        } else {
            Intrinsics.checkNotNullParameter(null, "ad");
            throw null;
        }
    }
}
