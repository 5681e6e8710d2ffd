/*
 * Turns a flat JSON IP lookup into an IpInfoRunnable posted to the UI thread, with latitude,
 * longitude, ip and the parsed object.
 */
package app.ui.callback2

import com.tools.proxy.free.slide.IPActivity
import org.json.JSONObject
import unnamed.IpInfoRunnable

/**
 * Parses a flat IP lookup response; an empty or unreadable response
 * falls back to [IPActivity.triggerLoadMapPage].
 */
internal class IpFallbackCallback(
    @JvmField val activity: IPActivity
) : (String) -> Unit {
    override fun invoke(json: String) {
        // A closed activity drops the response before any fallback starts.
        if (IPActivity.isFinishedOrDestroyed(activity)) return
        if (json.isEmpty()) {
            IPActivity.triggerLoadMapPage(activity)
            return
        }
        try {
            val jo = JSONObject(json)
            val ip = jo.optString("ip")
            val latitude = jo.optString("latitude")
            val longitude = jo.optString("longitude")
            // Missing keys become empty strings through optString, so a partial response still
            // reaches the UI instead of the fallback.
            activity.runOnUiThread(IpInfoRunnable(1, this, latitude, longitude, ip, jo))
        } catch (e: Exception) {
            IPActivity.triggerLoadMapPage(activity)
        }
    }
}
