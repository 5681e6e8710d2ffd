/*
 * Stores per-profile settings in a ConfigStore named profile_config: the selected server, city, ip
 * and country codes, token, domains, proxy mode and a server expiry time. One shared instance is
 * built lazily under a lock and reached through getInstance via the companion. The modec_domain
 * and admin_query_ip getters read prefs with an empty-string default, while both proxy mode
 * getters turn a missing value into mode_auto.
 */
package app.config2;

import common.config.ConfigStore;

import kotlin.LazyKt;

import kotlin.Lazy;

import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProfileConfig extends ConfigStore {
    public static final ProfileConfigCompanion Companion = new ProfileConfigCompanion(null);
    @NotNull
    public static final Lazy instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ProfileConfigInitializer.INSTANCE);

    public ProfileConfig() {
        super("profile_config");
    }

    @NotNull
    public static ProfileConfig getInstance() {
        return Companion.getInstance();
    }

    public final void saveSelectedServer(@Nullable String str) {
        // A null server is handed to putString as it is; unlike the checked setters, it is not
        // rejected.
        putString("current_selected_server", str);
    }

    @Nullable
    public final String getCurrentProfileCity() {
        return getString("current_profile_city");
    }

    @NotNull
    public final String getModecDomain() {
        // The empty default means an unset key returns an empty string, not null.
        String value = prefs.getString("modec_domain", "");
        if (value != null) {
            return value;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Nullable
    public final String getUserIpCode() {
        return getString("user_ip_code");
    }

    @Nullable
    public final String getUserCountryCode() {
        return getString("user_country_code");
    }

    @Nullable
    public final String getToken() {
        return getString("token");
    }

    @NotNull
    public final String getAdminQueryIp() {
        String value = prefs.getString("admin_query_ip", "");
        if (value != null) {
            return value;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @NotNull
    public final String getProxyMode() {
        String str = getString("proxy_mode");
        // setProxyMode writes this same key, and until it has been called the mode reads as
        // mode_auto.
        return str == null ? "mode_auto" : str;
    }

    public final void setProxyMode(@NotNull String str) {
        if (str != null) {
            putString("proxy_mode", str);
        } else {
            Intrinsics.checkNotNullParameter(null, "mode");
            throw null;
        }
    }

    @NotNull
    public final String getUsedProxyMode() {
        String str = getString("used_proxy_mode");
        // Reads its own key, used_proxy_mode, with the same mode_auto fallback as getProxyMode.
        return str == null ? "mode_auto" : str;
    }

    // Bit 0 of the mask selects the default: ten minutes from now.
    public static void setServerExpireTime$default(ProfileConfig profileConfig, long j, int i) {
        // For example, mask 1 ignores j and stores now plus 600000 ms, while mask 0 stores j as
        // given.
        if ((i & 1) != 0) {
            j = System.currentTimeMillis() + 600000L;
        }
        profileConfig.putLong("server_expire_time", j);
    }

    public final boolean isServerExpired() {
        // An unset key reads as 0, so a profile with no stored expiry counts as expired at once.
        return System.currentTimeMillis() >= getLong("server_expire_time", 0L);
    }
}
