package app.ui.callback2

import com.tools.proxy.free.slide.IPActivity
import org.json.JSONObject
import unnamed.IpInfoRunnable

/**
 * Parses an IP lookup response that wraps its data in a "result" object;
 * an empty or unreadable response falls back to [IPActivity.triggerLoadIpInfo].
 */
internal class IpResultCallback(
    @JvmField val activity: IPActivity
) : (String) -> Unit {
    override fun invoke(json: String) {
        if (IPActivity.isFinishedOrDestroyed(activity)) return
        if (json.isEmpty()) {
            IPActivity.triggerLoadIpInfo(activity)
            return
        }
        try {
            // A missing "result" object makes res null, so reading from it throws and ends in the
            // same fallback as unreadable JSON.
            val jo = JSONObject(json)
            val res = jo.optJSONObject("result")
            val ip = res.optString("ip")
            val latitude = res.optString("latitude")
            val longitude = res.optString("longitude")
            activity.runOnUiThread(IpInfoRunnable(0, this, latitude, longitude, ip, res))
        } catch (e: Exception) {
            IPActivity.triggerLoadIpInfo(activity)
        }
    }
}
