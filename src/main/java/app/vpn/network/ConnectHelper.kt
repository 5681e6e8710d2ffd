package app.vpn.network

import app.config.AppConfig
import org.json.JSONObject
import unnamed.PayJumpAction

/** Brings the backend's admin settings into the app's stores. */
object ConnectHelper {
    private const val MIN_INTERVAL_MS = 10 * 60 * 1000L

    @Volatile
    private var lastSync = 0L

    /**
     * Fetches the settings ({code, msg, result: [{name, value}]}) and applies each one; unless
     * forced, at most once in ten minutes.
     */
    @JvmStatic
    fun sync(force: Boolean) {
        if (!force && System.currentTimeMillis() - lastSync < MIN_INTERVAL_MS) return
        val resp = HttpEngine.getInstance().client.get(AppConfig.getInstance().settingUrl, ServerApiManager.buildSignedHeaders())
        val body = resp.body
        if (!resp.isSuccessful() || body.isNullOrEmpty()) return
        val settings = JSONObject(body).optJSONArray("result") ?: return
        lastSync = System.currentTimeMillis()
        for (i in 0 until settings.length()) {
            settings.optJSONObject(i)?.let { ServerApiManager.applyAdminSetting(it) }
        }
        PayJumpAction.DOWNLOAD_JUMP.invoke()
    }
}
