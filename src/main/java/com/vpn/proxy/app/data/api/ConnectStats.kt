package com.vpn.proxy.app.data.api

import app.config.AppConfig
import app.proxy.client.main.stats.StatisticRecorder
import app.vpn.network.HttpEngine
import app.vpn.network.ServerApiManager
import org.jetbrains.anko.doAsync
import org.json.JSONObject

/**
 * Connect statistics for the backend: how long a connect answer took (ss_connect) and, when the
 * connection ends, how long it was used (ss_use).
 */
object ConnectStats {
    private var connectedAt = 0L

    @JvmStatic
    fun reportConnect(serverName: String, costMs: Long, failed: Boolean) {
        if (!failed) connectedAt = System.currentTimeMillis()
        send(AppConfig.getInstance().ssConnectReportUrl,
            JSONObject().put("server", serverName).put("cost", costMs).put("failed", failed))
    }

    @JvmStatic
    fun endConnect(failed: Boolean) {
        if (connectedAt == 0L) return
        val used = (System.currentTimeMillis() - connectedAt) / 1000
        connectedAt = 0L
        send(AppConfig.getInstance().ssUseReportUrl, JSONObject().put("used_ts", used).put("failed", failed))
    }

    /** A new connect starts: the use of the last one is no longer counted. */
    @JvmStatic
    fun stopStats() {
        connectedAt = 0L
    }

    /** A report that can't be sent now waits for the next statistics upload. */
    private fun send(url: String, body: JSONObject) = doAsync {
        val resp = HttpEngine.getInstance().client.post(url, ServerApiManager.buildSignedHeaders(), body.toString())
        if (!resp.isSuccessful()) StatisticRecorder.instance.pending.add(url to body.toString())
    }
}
