package app.ui.callback2

import app.shell.analytics.Analytics
import com.tools.proxy.free.slide.IPActivity
import org.json.JSONObject
import unnamed.IpInfoRunnable

/**
 * Parses an IP check response with "ip", "loc" and "country" fields;
 * an empty response is logged as "checkip_fail".
 */
internal class IpCheckCallback(
    @JvmField val activity: IPActivity
) : (String) -> Unit {
    override fun invoke(json: String) {
        // This check runs before the lifecycle check, so the failure is logged even when the
        // activity is already gone.
        if (json.isEmpty()) {
            Analytics.getInstance().logEvent("checkip_fail")
            return
        }
        if (IPActivity.isFinishedOrDestroyed(activity)) return
        try {
            val data = JSONObject(json)
            val ip = data.optString("ip")
            val loc = data.optString("loc")
            val country = data.optString("country")
            // Here loc comes before ip, unlike the other lookup callbacks.
            activity.runOnUiThread(IpInfoRunnable(2, this, loc, ip, country, data))
        } catch (ex: Exception) {
            // an unreadable response is ignored
        }
    }
}
