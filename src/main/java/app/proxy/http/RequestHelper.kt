package app.proxy.http

import app.proxy.notify.AppSettings
import app.vpn.network.HttpEngine
import org.json.JSONObject

/**
 * A report request of the connection: the parameters as a JSON body (POST, or the query of a GET),
 * with the stats the monitor saved in the cache file added when withStats is set.
 */
class RequestHelper(private val post: Boolean, private val withStats: Boolean) {
    fun request(url: String, headers: HashMap<String, String>, params: HashMap<String, String>): HttpEngine.Resp {
        val body = JSONObject(params as Map<*, *>)
        val cache = AppSettings.instance.cacheFile()
        if (withStats && cache.exists()) {
            val stats = JSONObject(cache.readText())
            for (key in stats.keys()) body.put(key, stats.get(key))
        }
        val client = HttpEngine.getInstance().client
        if (post) return client.post(url, headers, body.toString())
        val query = params.entries.joinToString("&") { "${it.key}=${it.value}" }
        return client.get(if (query.isEmpty()) url else "$url?$query", headers)
    }
}
