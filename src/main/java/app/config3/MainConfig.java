/*
 * Holds app-wide settings in a ConfigStore named "main_config" and derives values from them: a
 * device id, days since first use, whether the app was used today, and the last reachable domain.
 * One shared instance is built on first access through a synchronized Kotlin lazy value.
 * getDeviceId tries the stored setting first, then an id file, then builds a new hash, and it
 * saves whatever it returns. checkLastUsedDay clears ad analytics settings when a new day begins.
 */
package app.config3;

import android.content.Context;
import android.telephony.TelephonyManager;

import ads.analytics.AdAnalytics;
import app.config.AppConfig;
import com.tools.proxy.free.base.APP;
import common.config.ConfigStore;
import kotlin.Lazy;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import support.util.DeviceIdUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.UUID;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainConfig extends ConfigStore {
    @NotNull
    public static final Lazy instance;
    public static final MainConfigCompanion Companion = new MainConfigCompanion(null);
    /**
     * Static, so every caller shares one value; isFlagSet reads it.
     */
    public static boolean flag;

    static {
        Lazy lazy;
        lazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, MainConfigProvider.INSTANCE);
        instance = lazy;
    }

    public MainConfig() {
        super("main_config");
    }

    @NotNull
    public static MainConfig getInstance() {
        return Companion.getInstance();
    }

    /**
     * When bit 1 of mask is set, force becomes false: mask 1 calls setFirstUseTime(false), and
     * mask 0 passes force through.
     */
    public static void setFirstUseTime$default(MainConfig mainConfig, boolean force, int mask) {
        mainConfig.setFirstUseTime((mask & 1) != 0 ? false : force);
    }

    @NotNull
    public final String getDeviceId() {
        String deviceId = getString("device_id");
        boolean stored = true;
        // A null or empty value counts as missing and starts the fallback chain.
        if (deviceId == null || deviceId.length() == 0) {
            stored = false;
        }
        if (stored) {
            return deviceId;
        }
        Context appContext = APP.getAppContext();
        File file = DeviceIdUtils.getDeviceIdFile(appContext);
        StringBuffer stringBuffer = new StringBuffer();
        int index = 0;
        String str;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // Reads the whole file; if it can't be opened or read, str becomes null and a new id
            // is built.
            while (true) {
                int read = bufferedReader.read();
                if (read <= -1) {
                    break;
                }
                stringBuffer.append((char) read);
            }
            bufferedReader.close();
            str = stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            str = null;
        }
        StringBuffer idBuffer = new StringBuffer();
        String md5 = "";
        // No id saved in the file yet: build one from device data and store its MD5
        if (str == null || "".equals(str)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService("phone");
                idBuffer.append(ContextCompat.checkSelfPermission(appContext, "android.permission.READ_PHONE_STATE") == 0
                        ? telephonyManager.getDeviceId() : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                idBuffer.append(DeviceIdUtils.getMacAddress().replace(":", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If neither the phone id nor the MAC address added anything, a random UUID without
            // dashes keeps the hash input non-empty.
            if (idBuffer.length() <= 0) {
                idBuffer.append(UUID.randomUUID().toString().replace("-", ""));
            }
            String source = idBuffer.toString();
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes());
                StringBuffer hexBuffer = new StringBuffer();
                // Java bytes run from -128 to 127, so -1 becomes 255 and prints "ff", and 10 gets
                // a leading zero and prints "0a"; the 16 digest bytes give 32 hex characters.
                while (index < digest.length) {
                    int value = digest[index];
                    if (value < 0) {
                        value += 256;
                    }
                    if (value < 16) {
                        hexBuffer.append("0");
                    }
                    hexBuffer.append(Integer.toHexString(value));
                    index++;
                }
                md5 = hexBuffer.toString().toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Writing the hash to the file lets a later call with an empty setting read the same
            // id back.
            if (idBuffer.length() > 0) {
                File outFile = DeviceIdUtils.getDeviceIdFile(appContext);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
                    outputStreamWriter.write(md5);
                    outputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            str = md5;
        }
        // The id is saved whatever its source, so the next call returns at the first check.
        putString("device_id", str);
        return str;
    }

    @NotNull
    public final String getLastAvailableDomain() {
        // Defaults to AppConfig's release host; a null result throws a NullPointerException.
        String domain = getString("last_available_domain", AppConfig.instance.getReleaseHost());
        if (domain == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return domain;
    }

    public final int getDaysSinceFirstUse() {
        long firstUse = getLong("first_use_app", 0L);
        // With no first use recorded, now is saved, so the result is 1.
        if (firstUse == 0) {
            firstUse = System.currentTimeMillis();
            putLong("first_use_app", firstUse);
        }
        // Counts whole 24-hour periods and adds one: 36 hours after first use gives 129600000 /
        // 86400000 = 1, so the result is 2.
        return (int) (((System.currentTimeMillis() - firstUse) / 86400000) + 1);
    }

    /** Analytics are off when the user turned them off. */
    public final boolean isTrackingDisabled() {
        return getBoolean("tracking_disabled", false);
    }

    public final boolean isFlagSet() {
        return flag;
    }

    public final boolean checkLastUsedDay() {
        // Both sides are whole days since the epoch in UTC, so the day turns at UTC midnight, not
        // local midnight.
        long lastUsedDay = getLong("last_used_day") / 86400000L;
        boolean usedToday = false;
        if (lastUsedDay == System.currentTimeMillis() / 86400000L) {
            usedToday = true;
        }
        if (!usedToday) {
            putLong("last_used_day", System.currentTimeMillis());
            // A new day started: reset the stored ad statistics
            if (lastUsedDay != 0) {
                AdAnalytics.Companion.getInstance().prefs.edit().clear().apply();
            }
        }
        return usedToday;
    }

    public final void setFirstUseTime(boolean force) {
        // force overwrites the time with now; otherwise only a zero (missing) time is filled in,
        // so an existing one is kept.
        if (force) {
            putLong("first_use_app", System.currentTimeMillis());
        } else if (getLong("first_use_app", 0L) == 0) {
            putLong("first_use_app", System.currentTimeMillis());
        }
    }

    public final void setRecentUsedDays(@NotNull String days) {
        putString("recent_used_days", days);
    }

    @NotNull
    public final String getLanguage() {
        // Always returns "en", whatever the device locale.
        return "en";
    }
}
