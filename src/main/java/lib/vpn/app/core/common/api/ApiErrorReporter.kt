/*
 * Sends one failure report per call through the shared reporter: report builds the JSON body on
 * the calling thread, then posts it with the common headers on an Anko background task and returns
 * at once.
 */
package lib.vpn.app.core.common.api

import app.config.AppConfig
import app.vpn.network.HttpEngine
import app.vpn.network.ServerApiManager
import org.jetbrains.anko.doAsync
import org.json.JSONObject

/** Reports a failed backend call (its HTTP code, time, URL and error) to admin_failed. */
class ApiErrorReporter private constructor() {
    companion object {
        @JvmField
        val reporter = ApiErrorReporter()
    }

    fun report(code: Int, costMs: String, url: String?, error: String) {
        // A null url goes out as an empty string.
        val body = JSONObject().put("code", code).put("cost", costMs).put("url", url ?: "").put("error", error)
        doAsync {
            HttpEngine.getInstance().client.post(AppConfig.getInstance().adminFailedReportUrl,
                ServerApiManager.buildCommonHeaders(), body.toString())
        }
    }
}
