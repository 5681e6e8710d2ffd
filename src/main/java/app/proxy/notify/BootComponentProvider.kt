/*
 * Returns, on each call, a new ComponentName pointing at BootReceiver in the AppSettings context,
 * typed as Any.
 */
package app.proxy.notify

import android.content.ComponentName
import com.proxy.connect.core.base.BootReceiver

internal class BootComponentProvider : () -> Any {
    override fun invoke(): Any {
        return ComponentName(
            AppSettings.instance.context(),
            BootReceiver::class.java
        )
    }

}
