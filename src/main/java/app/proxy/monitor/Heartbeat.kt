package app.proxy.monitor

import com.proxy.connect.core.bg.BaseService
import kotlinx.coroutines.delay
import okhttp3.Request
import kotlin.jvm.internal.Ref

private const val HEARTBEAT_INTERVAL_MS = 60_000L

/**
 * The connection's heartbeat: while the service runs, the heartbeat URL is called through the
 * tunnel's proxy each minute. Answers count into the average delay; failures are counted as breaks
 * with the time of the last one.
 */
internal suspend fun heartbeat(
    monitor: ProxyMonitor,
    url: String,
    params: HashMap<String, String>,
    extras: HashMap<String, String>,
    reqCount: Ref.LongRef,
    startMs: Long,
    totalDelay: Ref.LongRef
) {
    val query = extras.entries.joinToString("&") { "${it.key}=${it.value}" }
    while (!BaseService.statusText.isNullOrEmpty()) {
        val sent = monitor.now()
        val request = Request.Builder().url(if (query.isEmpty()) url else "$url?$query")
        monitor.buildAuthHeaders(params).forEach { (name, value) -> request.header(name, value) }
        val answered = try {
            monitor.requireProxyClient().newCall(request.build()).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            false
        }
        reqCount.element++
        if (answered) {
            totalDelay.element += monitor.now() - sent
            monitor.avgDelay = totalDelay.element / reqCount.element
        } else {
            monitor.brokenCount++
            monitor.brokenCheckTime = monitor.now() - startMs
        }
        delay(HEARTBEAT_INTERVAL_MS)
    }
}
