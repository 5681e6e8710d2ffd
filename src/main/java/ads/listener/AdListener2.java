/*
 * Base for ad event callbacks. Subclasses must implement onResult, while the loaded, clicked,
 * shown, closed and error hooks do nothing unless overridden.
 */
package ads.listener;

import app.ad.stats.AdWrapper;

import org.jetbrains.annotations.NotNull;

public abstract class AdListener2 {
    public abstract void onResult(@NotNull AdWrapper ad, boolean fromCache);


    public void onLoaded() {
    }

    public void onClicked() {
    }

    public void onShown() {
    }

    public void onClosed() {
    }

    public void onError(@NotNull String error) {
    }

}
