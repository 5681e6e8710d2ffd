package core.proxy.app.main.device.info

import java.util.Locale

/** Facts about the device for the log screen. */
object DeviceInfoHolder {
    /** The device's language code, such as "en". */
    val language: String get() = Locale.getDefault().language
}
