/*
 * Handles handler messages by parsing the proxy service's status string and launching reports in
 * GlobalScope: what 110 starts a heartbeat, and what 119 sends a final stats report and then quits
 * the handler thread. Nothing is launched unless the parsed status holds hearting, stoppingHeart
 * and token. The stats report reads this monitor's counters, service helper and auth headers.
 * reset zeroes the counters and deletes the report's cache file.
 */
package app.proxy.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.proxy.http.RequestHelper
import app.proxy.http.RequestInterceptor
import app.proxy.notify.AppSettings
import com.matrix.framework.DarkmagicApplication
import com.proxy.connect.core.bg.BaseService
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProxyMonitor : Handler.Callback {

    var handlerThread: HandlerThread? = null
    var proxyClient: OkHttpClient? = null
    var serviceHelper: RequestHelper? = null
    var heartKey: String? = null
    var stopHeartKey: String? = null

    /**
     * Written by reportStats and deleted by reset.
     */
    val cacheFile = AppSettings.instance.cacheFile()

    /**
     * Sent by reportStats as broken_check, broken_cnt and avg_delay, and reset zeroes them.
     */
    var brokenCheckTime: Long = 0L
    var brokenCount: Long = 0L
    var avgDelay: Long = 0L
    /**
     * Start of the used_ts span in reportStats, which stays 0 until reset runs.
     */
    var lastUsedTime: Long = 0L

    private var socksPort = 1080


    override fun handleMessage(msg: Message?): Boolean {
        if (msg == null) return false
        // Any other message code returns false, which leaves the message unconsumed.
        if (msg.what == 110 || msg.what == 119) {
            val manager =
                DarkmagicApplication.d().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = manager.activeNetworkInfo
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting) {
                // network is not available
                return false
            }
            var retryTimes = 0
            // wait until the service state string is available
            while (BaseService.statusText.isNullOrEmpty() && retryTimes < 10) {
                retryTimes++
                try {
                    Thread.sleep(500)
                } catch (e: Exception) {
                }
            }
            // If the status is still null after waiting, nothing is launched and the 119 teardown
            // is skipped.
            BaseService.statusText?.let {
                val map = HashMap<String, String>()
                if (!it.isNullOrEmpty()) {
                    if ((it ?: "").contains(":::")) {
                        // Entries are split on ';', and each must split on ':::' into exactly two
                        // parts: 'token:::abc;x' gives token=abc and drops 'x', and a repeated key
                        // keeps its last value.
                        val listData = it.split(";")
                        for (line in listData) {
                            val data = line.split(":::")
                            if (data.size != 2) continue
                            map[data[0]] = data[1]
                        }
                    }
                }
                var handled = false
                val heartValue = map["hearting"]
                val stopHeartValue = map["stoppingHeart"]
                // Without all three keys, handled stays false, but a 119 message still tears down
                // below.
                if (heartValue != null && stopHeartValue != null && map["token"] != null) {
                    val extras = HashMap<String, String>()
                    extras["ch_mode"] = map["ch_proxy"] ?: ""
                    extras["mode"] = map["used_proxy"] ?: ""
                    extras["conn_way"] = map["conn_way"] ?: ""
                    extras["ip_country"] = map["IP-Country"] ?: ""
                    if (msg.what == 110) {
                        val now = System.currentTimeMillis()
                        // Zeroed holders shared with the launched heartbeat, along with its start
                        // time.
                        val reqCount = Ref.LongRef()
                        reqCount.element = 0L
                        val totalDelay = Ref.LongRef()
                        totalDelay.element = 0L

                        GlobalScope.launch {
                            heartbeat(
                                this@ProxyMonitor,
                                heartValue,
                                map,
                                extras,
                                reqCount,
                                now,
                                totalDelay
                            )
                        }
                    } else if (msg.what == 119) {
                        GlobalScope.launch {
                            reportStats(this@ProxyMonitor, stopHeartValue, map, extras)
                        }
                    }
                    handled = true
                }
                // Runs after the launch whatever handled is. Resetting statusText to empty makes
                // the next message wait out the full retry loop unless the status is set again.
                if (msg.what == 119) {
                    handlerThread?.quit()
                    handlerThread = null
                    BaseService.statusText = ""
                }
                return handled
            }
            return false
        }
        return false
    }

    internal fun requireServiceHelper(): RequestHelper {
        // Created once and cached, so reportStats reuses one helper across calls.
        if (serviceHelper == null) {
            serviceHelper = RequestHelper(true, true)
        }
        return serviceHelper!!
    }

    // lazily builds the HTTP client that goes through the local SOCKS proxy
    internal fun requireProxyClient(): OkHttpClient {
        var client = proxyClient
        // Built once, and later calls return the cached client with its 10-second timeouts,
        // interceptor and SOCKS proxy.
        if (client == null) {
            val proxy = Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", socksPort))
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(10L, TimeUnit.SECONDS)
            builder.readTimeout(10L, TimeUnit.SECONDS)
            builder.writeTimeout(10L, TimeUnit.SECONDS)
            builder.addInterceptor(RequestInterceptor())
            builder.proxy(proxy)
            proxyClient = builder.build()
            client = proxyClient!!
        }
        return client
    }

    fun now() = System.currentTimeMillis()

    fun reset() {
        brokenCount = 0L
        brokenCheckTime = 0L
        avgDelay = 0L
        // Restarts the used_ts span that reportStats measures.
        lastUsedTime = System.currentTimeMillis()
        cacheFile.delete()
    }

    internal fun buildAuthHeaders(params: HashMap<String, String>): HashMap<String, String> {
        val headers = HashMap<String, String>()
        params["token"]?.let {
            // The token is sent as-is, and without it the returned map is empty.
            headers["Authorization"] = it
        }
        return headers
    }
}
