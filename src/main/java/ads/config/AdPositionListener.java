/*
 * Listener tied to one AdPosition. On every result it puts the delivered ad into AdManager's
 * cache, keyed by that position's name.
 */
package ads.config;

import ads.listener.AdListener2;

import app.ad.stats.AdWrapper;

import com.tools.proxy.free.ad.adenum.AdPosition;

import org.jetbrains.annotations.NotNull;

public final class AdPositionListener extends AdListener2 {
    public final AdPosition position;

    public AdPositionListener(AdPosition adPosition) {
        this.position = adPosition;
    }

    @Override
    public void onResult(@NotNull AdWrapper ad, boolean fromCache) {
        AdManager instance = AdManager.INSTANCE;
        AdManager.getCache().put(position.getPositionName(), ad);
    }

}
