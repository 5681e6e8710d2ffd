/*
 * Keeps integer counters per action in the "ad_analytics" config store. incrementCount reads the
 * stored value, adds one, writes it back and returns the new total. One shared instance is built
 * lazily under a lock.
 */
package ads.analytics;

import kotlin.LazyKt;

import common.config.ConfigStore;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

public final class AdAnalytics extends ConfigStore {
    @NotNull
    public static final kotlin.Lazy<AdAnalytics> instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AdConfigSpFactory.INSTANCE);
    public static final AdConfigSpHolder Companion = AdConfigSpHolder.INSTANCE;

    public AdAnalytics() {
        super("ad_analytics");
    }

    @NotNull
    public static AdAnalytics getInstance() {
        return Companion.getInstance();
    }

    public final int getCount(@NotNull String action) {
        return getInt(action);
    }

    public final int incrementCount(@NotNull String action) {
        int result = getInt(action) + 1;
        putInt(action, result);
        return result;
    }
}
