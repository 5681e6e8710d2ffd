package app.vpn.network

import app.config.AppConfig
import org.jetbrains.anko.doAsync
import org.json.JSONObject

/** Reports the raw speed test results (IP to ms) to ss_delay. */
class NetworkRepo private constructor() {
    companion object {
        @JvmField
        val shared = NetworkRepo()
    }

    fun refreshSpeeds(speeds: Map<String, Int>) {
        val body = JSONObject(speeds as Map<*, *>).toString()
        doAsync {
            HttpEngine.getInstance().client.post(AppConfig.getInstance().ssDelayReportUrl, ServerApiManager.buildSignedHeaders(), body)
        }
    }
}
