package support.util;

import android.content.Context;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

/** Device-id helpers of the "main_config" store. */
public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    /** The file that keeps the device id beside the preferences. */
    public static File getDeviceIdFile(Context context) {
        return new File(context.getFilesDir(), "device_id");
    }

    /** The Wi-Fi interface's hardware address as aa:bb:..., or "" when there is none. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
