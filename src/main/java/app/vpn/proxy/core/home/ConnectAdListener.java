/*
 * Records the result of the connect ad load on its owning AdManager. A result stores the ad in
 * connectAd, while an error sets connectFailed. Both clear connectLoading. The loaded, clicked and
 * closed callbacks do nothing.
 */
package app.vpn.proxy.core.home;

import ads.listener.AdListener2;

import app.ad.stats.AdWrapper;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectAdListener extends AdListener2 {
    public final AdManager owner;

    public ConnectAdListener(AdManager adManager) {
        this.owner = adManager;
    }

    @Override // ads.listener.AdListener2
    public void onResult(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper != null) {
            this.owner.connectLoading = false;
            // Replaces any ad already held in connectAd.
            this.owner.connectAd = adWrapper;
            AdManager.log("loadConnectAd onAdLoaded");
            String message = "onAdLoaded " + adWrapper + " " + fromCache;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "ad");
        throw null;
    }

    @Override // ads.listener.AdListener2
    public void onLoaded() {
    }

    @Override // ads.listener.AdListener2
    public void onError(@NotNull String str) {
        if (str != null) {
            this.owner.connectLoading = false;
            // Only this method touches connectFailed, and onResult doesn't clear it, so a later
            // success leaves it true.
            this.owner.connectFailed = true;
            String message = "onError " + str + " ";
            return;
        }
        Intrinsics.checkNotNullParameter(null, "error");
        throw null;
    }

    @Override // ads.listener.AdListener2
    public void onClicked() {
    }

    @Override // ads.listener.AdListener2
    public void onClosed() {
    }
}
