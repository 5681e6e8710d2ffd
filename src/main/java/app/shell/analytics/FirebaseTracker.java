/*
 * Firebase sink for analytics. The constructor gets the FirebaseAnalytics instance and sets four
 * user properties: user country, IP country, VIP level and retention day. It then stores the
 * instance in TrackerBase's static field, which logWithParam reads. Building a new tracker
 * therefore refreshes those properties before any later event.
 */
package app.shell.analytics;

import android.os.Bundle;

import app.account.AccountConfig;
import app.config3.MainConfig;
import app.proxy.monitor.TrackerBase;
import app.config2.ProfileConfig;
import app.vpn.network.ServerApiManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tools.proxy.free.base.APP;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class FirebaseTracker extends TrackerBase {
    public final boolean debug;
    public final String ipCountryKey;
    public final String retentionDayKey;
    public final String userCountryKey;
    public final String vipLevelKey;

    // Bit 1 of the mask selects the default value (false) for debug.
    public FirebaseTracker(boolean debug, int mask) {
        this.debug = (mask & 1) != 0 ? false : debug;
        userCountryKey = "user_country";
        ipCountryKey = "ip_country";
        vipLevelKey = "vip_level";
        retentionDayKey = "retention_day";
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(APP.getContext());
        String userCountry = ProfileConfig.Companion.getInstance().getUserCountryCode();
        // User country falls back to the country of the default locale when the profile has none.
        if (userCountry == null) {
            Locale locale = Locale.getDefault();
            userCountry = locale.getCountry();
        }
        String ipCountry = ServerApiManager.INSTANCE.getUserIpCode();
        // IP country comes from ServerApiManager first. An empty value falls back to the profile's
        // code, and a null profile code falls back to the user country chosen above.
        if (ipCountry.length() == 0) {
            ipCountry = ProfileConfig.Companion.getInstance().getUserIpCode();
            if (ipCountry == null) {
                ipCountry = userCountry;
            }
        }
        instance.setUserProperty(userCountryKey, userCountry);
        instance.setUserProperty(ipCountryKey, ipCountry);
        instance.setUserProperty(vipLevelKey, AccountConfig.Companion.getInstance().getVipLevel());
        // Retention day is days since first use minus one, so a value of 1 is sent as "0".
        instance.setUserProperty(retentionDayKey, String.valueOf(MainConfig.Companion.getInstance().getDaysSinceFirstUse() - 1));
        TrackerBase.firebaseAnalytics = instance;
    }

    @Override
    public boolean isDebug() {
        return this.debug;
    }

    public void logWithParam(@NotNull String action, @NotNull String key, @NotNull String value) {
        if (action == null) {
            Intrinsics.checkNotNullParameter(null, "action");
            throw null;
        } else if (key == null) {
            Intrinsics.checkNotNullParameter(null, "key");
            throw null;
        } else if (value == null) {
            Intrinsics.checkNotNullParameter(null, "value");
            throw null;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            FirebaseAnalytics analytics = TrackerBase.firebaseAnalytics;
            if (analytics != null) {
                // The event name is cut by truncate with a limit of 40, and the bundle holds only
                // the single key/value pair.
                analytics.logEvent(truncate(action, 40), bundle);
            }
        }
    }
}
