/*
 * Saves the monitor's counters and the time since lastUsedTime to its cache file, then sends the
 * stopHeartKey request with the token header and extras.
 */
package app.proxy.monitor

import app.proxy.util.StatsFiles
import java.util.HashMap

internal fun reportStats(
    monitor: ProxyMonitor,
    stopHeartKey: String,
    params: HashMap<String, String>,
    extras: HashMap<String, String>
) {
    val payload = HashMap<String, Any>()
    // For example, lastUsedTime 1000 and a current time of 61000 give 60000 ms.
    payload["used_ts"] = System.currentTimeMillis() - monitor.lastUsedTime
    payload["broken_cnt"] = monitor.brokenCount
    payload["avg_delay"] = monitor.avgDelay
    payload["broken_check"] = monitor.brokenCheckTime

    StatsFiles.saveToFile(payload, monitor.cacheFile)
    monitor.requireServiceHelper()
        .request(stopHeartKey, monitor.buildAuthHeaders(params), extras)
}
