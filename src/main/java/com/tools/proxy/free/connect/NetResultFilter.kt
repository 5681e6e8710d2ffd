/*
 * Filters monitored network results. handleResult drops null, local and excluded results, and for
 * the rest it calls ServerApiManager.instance.initOnce() and returns true. The exclusion check in
 * noNeedCheck also samples unexpected status codes for error reporting, using a ratio read from
 * preferences the first time it is needed.
 */
package com.tools.proxy.free.connect

import androidx.annotation.Keep

import app.config.AppConfig
import lib.vpn.app.core.common.api.ApiErrorReporter
import app.vpn.network.ServerApiManager
import app.config2.MainConfig as PreferenceStore
import lib.network.client.monitor.filter.ResultFilter
import lib.network.client.monitor.model.NetResult

@Keep
class NetResultFilter : ResultFilter {
    private val API_INFO_RECORD = "/info/record"

    private val API_INFO_EVENTS = "/info/events"
    // 上报失败接口的比例
    private var failApiUploadRatio = -0.1f

    /**
     * Returns true when the URL is on the exclusion list or contains "confirm-server", and false
     * for a null URL. As a side effect, a non-excluded result may be reported when its code is
     * outside 200, 400-403, 500, 502 and 504; a missing code counts as 0.
     */
    private fun noNeedCheck(result: NetResult): Boolean {
        val url = result.url
        var isForUpload = false
        if (url == null) {
            return false
        }
        val code = result.code ?: 0
        // Since && binds tighter than ||, the token login URL is excluded only when its code is
        // 400.
        isForUpload = url.startsWith("http://") || url.startsWith("https://www.facebook.com/") ||
                url == AppConfig.instance.tokenLoginUrl && code == 400 ||
                url.contains(API_INFO_RECORD) || url.contains(API_INFO_EVENTS) || url.contains("connection/heartbeat") ||
                url.contains("connection/stop") || url.contains("connection/start") ||
                url.contains("connection/auth2") || url.contains("ss_use") || url.contains("ss_delay") ||
                url.contains("admin_failed") || url.contains("connection.wikipediaexport.com") ||
                url.contains("/version") || url.contains("/meta")
        if (!isForUpload && code != 200 && code != 400 && code != 401 && code != 402 && code != 403 &&
            code != 500
            && code != 502 && code != 504
        ) {
            // the ratio is loaded lazily from preferences on first use
            if (failApiUploadRatio < 0) {
                failApiUploadRatio = PreferenceStore.getInstance().prefs.getFloat("upload_admin_failed", 0f)
            }
            // With a stored ratio of 0.25, about one in four qualifying results is reported; the
            // default of 0 reports almost none.
            if (Math.random() <= failApiUploadRatio) {
                var error = ""
                if (result.error != null) {
                    error = StatisticFilter.getErrorInfo(result.error!!)
                    if (error.contains("at ")) {
                        // Cuts the printed stack trace at the first "at ", which for a normal
                        // trace keeps the exception line before the first frame.
                        error = error.substring(0, error.indexOf("at ")).trim()
                    }
                } else {
                    error = "unKnown"
                }
                ApiErrorReporter.reporter
                    .report(code, result.costMs.toString(), result.url, error)
            }
        }
        return isForUpload || url.contains("confirm-server")
    }

    override fun handleResult(result: NetResult?): Boolean {
        if (result == null) {
            return false
        }
        if (result.isLocal) {
            return false
        }
        if (noNeedCheck(result)) {
            return false
        }
        ServerApiManager.instance.initOnce()
        return true
    }

    override fun name(): String {
        return "NetResultFilter"
    }

    companion object {
        const val ByPassUrl_FaceBook = "https://www.facebook.com/"
    }
}
