/*
 * Gives the AppSettings context itself below API 24, and from API 24 on a DeviceStorageApp built
 * from that context, typed as Any.
 */
package app.proxy.notify

import android.os.Build
import com.proxy.connect.core.utils.DeviceStorageApp

internal class DeviceStorageProvider : () -> Any {
    override fun invoke(): Any {
        return if (Build.VERSION.SDK_INT < 24) AppSettings.instance.context() else DeviceStorageApp(
            AppSettings.instance.context()
        )
    }
}
