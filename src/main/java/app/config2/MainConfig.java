/*
 * Stores the app's main settings in a ConfigStore named main_config, with getters and setters over
 * fixed keys: the multi-domain list, the cached country, the speed test result, the forced lead
 * app and values for video ads. Callers share one object through getInstance, which goes through
 * the companion to a lazily built instance. The two delay getters read a JSON text straight from
 * prefs and return a fixed number whenever that text can't be parsed.
 */
package app.config2;

import common.config.ConfigStore;

import app.vpn.proxy.core.home.model.CountryCache;

import kotlin.LazyKt;

import kotlin.Lazy;

import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class MainConfig extends ConfigStore {
    public static final MainConfigCompanion Companion = new MainConfigCompanion(null);
    @NotNull
    public static final Lazy instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, MainConfigInitializer.INSTANCE);

    public MainConfig() {
        super("main_config");
    }

    @NotNull
    public static MainConfig getInstance() {
        return Companion.getInstance();
    }

    public final void setMultiDomains(@NotNull String str) {
        // A null argument reaches checkNotNullParameter, which throws before anything is stored.
        if (str != null) {
            putString("multi_domains", str);
        } else {
            Intrinsics.checkNotNullParameter(null, "domains");
            throw null;
        }
    }

    @Nullable
    public final String getMultiDomains() {
        return getString("multi_domains");
    }

    @Nullable
    public final String getCachedCountry() {
        return getString("cached_ss_list_country");
    }

    public final void saveCachedCountry() {
        // Copies the country out of the CountryCache singleton's current cache, and
        // getCachedCountry reads it back from the same key.
        putString("cached_ss_list_country", CountryCache.countryCache.getCache().getCountry());
    }

    public final int getIcmpDelay() {
        try {
            // If the key is unset, the default JSON is parsed and gives 1; a malformed text or a
            // missing or non-integer icmp field throws, and the catch also returns 1.
            String value = prefs.getString("test_delay_time", "{\"icmp\":1, \"auth\":4, \"check\":5}");
            if (value != null) {
                return new JSONObject(value).getInt("icmp");
            }
            Intrinsics.throwNpe();
            throw null;
        } catch (Exception e) {
            return 1;
        }
    }

    public final int getCheckDelay() {
        try {
            // Parses the same JSON as getIcmpDelay but reads check, so the default text gives 5
            // and any parse failure also returns 5.
            String value = prefs.getString("test_delay_time", "{\"icmp\":1, \"auth\":4, \"check\":5}");
            if (value != null) {
                return new JSONObject(value).getInt("check");
            }
            Intrinsics.throwNpe();
            throw null;
        } catch (Exception e) {
            return 5;
        }
    }

    public final void saveSpeedTestResult(@NotNull String str) {
        if (str != null) {
            putString("speed_test_result", str);
        } else {
            Intrinsics.checkNotNullParameter(null, "result");
            throw null;
        }
    }

    public final long getVideoAdLoadedFirstTime() {
        return getLong("video_ad_loaded_first_time");
    }

    @Nullable
    public final String getForceLeadApp() {
        return getString("force_lead_app");
    }

    @Nullable
    public final String getVideoAdRewardRange() {
        return getString("video_ad_reward_range");
    }
}
