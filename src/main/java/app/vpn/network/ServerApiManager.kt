/*
 * Wraps every call the VPN client makes to its backend and to outside IP lookup services, each
 * sent through HttpEngine on a background thread and answered through a callback. Signed requests
 * get their headers from buildSignedHeaders, which reads the cached token or fetches a new one,
 * and then merges in the shared headers built in init. POST bodies are AES-encrypted with a key
 * cut from that request's random mask header, so a body must be built with the same header map it
 * is sent with. Answers in the {code, msg, result} form go through parseResponse. Code 10013 logs
 * the user out and posts a relogin event; IP lookups feed applyLocation, which fills the country
 * fields sent with later requests.
 */
package app.vpn.network

import android.content.Context
import android.net.Uri
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import app.account.AccountConfig
import app.account.LoginHelper
import ads.analytics.AdAnalytics
import app.common.thread.AsyncRunner
import app.config.AppConfig
import app.config2.MainConfig as ServerMainConfig
import app.config2.ProfileConfig
import app.config2.ServerState
import app.config3.MainConfig
import com.framework.base.event.EventBus as EventCenter
import lib.network.client.crypto.AesUtil as AesHelper
import lib.frame.core.log.LogDirectory as Logger
import com.core.vpn.service.manager.ReportManager
import app.shell.analytics.Analytics
import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.DarkmagicApplication
import com.tools.proxy.free.base.APP
import com.tools.proxy.free.connect.api.entity.AnnouncementInfo
import com.tools.proxy.free.connect.api.entity.ConnectInfo
import com.tools.proxy.free.connect.api.entity.UpgradeInfo
import com.google.gson.Gson
import core.library.vpn.data.node.ProxyNode
import app.config.AdCallbackHolder
import unnamed.ConnectResultRunnable
import java.net.NetworkInterface
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Description：VPN 服务器相关API 管理类
 */
object ServerApiManager {
    /**
     * Gives Java callers a static accessor to the object itself.
     */
    @JvmStatic
    val instance: ServerApiManager get() = this

    /**
     * Put before the token in the Authorization header, so a token "abc" is sent as "Bearer abc".
     */
    private const val TOKEN_API_PREFIX = "Bearer "

    /**
     * Filled once in init with the app version, package, OS and device id; mergeCommonHeaders
     * copies it for each request, so this map itself is never changed per request.
     */
    private val commonHeaders = hashMapOf<String, String>()
    private val deviceId = MainConfig.getInstance().getDeviceId()
    /**
     * The last sync launched by syncWhenConnected; it is kept so that a new sync starts only after
     * this one has finished.
     */
    private var syncJob: Job? = null
    /**
     * Set while fetchToken has a login request in flight, so nested or concurrent calls return
     * null instead of sending a second request.
     */
    private val tokenFetching = AtomicBoolean(false)
    /**
     * Lets initOnce start its sync only once; detectVpnTunnel sets it and clears it again after
     * its delay.
     */
    private val reportStarted = AtomicBoolean(false)
    private val lock = Any()
    /**
     * 是否已在拿到IP国家码后初始化过统计
     */
    private var statsSent = false
    private var savedToken: String? = null
    /**
     * The two-letter country of the user's IP, sent as the IP-Country header; only
     * updateUserIpCode changes it.
     */
    var userIpCode = ""
        private set
    /**
     * Country sent as the Country header; it starts from the cached profile value and is set by
     * applyLocation only while still empty.
     */
    private var userCountry = ""

    init {
        commonHeaders["app-ver"] = APP.getInstance().getVersionName()
        commonHeaders["package"] = APP.getAppContext().packageName
        commonHeaders["os"] = AppConfig.getInstance().os
        commonHeaders["device"] = deviceId

        // A country saved on an earlier run is used at once, so early requests carry it before any
        // IP lookup has answered.
        val cache = ProfileConfig.getInstance().userCountryCode
        if (!cache.isNullOrEmpty()) {
            userCountry = cache
        }

    }

    /*
    有网络且上一次同步任务已结束时才发起同步
    */
    fun syncWhenConnected(force: Boolean) {
        // Only the active network is checked; with no network or a disconnected one the call
        // returns and no sync is queued.
        val cm = DarkmagicApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nw = cm.activeNetworkInfo
        if (nw?.isConnectedOrConnecting != true) return

        // A sync that is still running wins, even when force is true, so two syncs never run
        // together from here.
        if (null != syncJob && syncJob!!.isActive) return

        syncJob = GlobalScope.launch {
            ConnectHelper.sync(force)
        }
    }

    /**
     * 初始化配置
     */
    fun initOnce() {
        // The app config is updated on every call, and only the sync below is guarded.
        AppConfig.getInstance().update()
        // getAndSet is atomic by itself; the first caller reads false and goes on, and every later
        // caller reads true and returns before syncing.
        synchronized(reportStarted) {
            if (reportStarted.getAndSet(true)) return
        }
        syncWhenConnected(false)
    }


    /**
     * 提交token
     */
    fun submitToken(token: String) {
        // Swaps the given token for a fresh one; it blocks on the network, so it must not be
        // called on the UI thread.
        val params = JSONObject()
        params.put("token", token)
        // The mask header drawn here is also the source of the body's key, so the body is encoded
        // with this same map.
        val headersReq = buildSignedHeaders(false)
        val resp = HttpEngine.getInstance().client.post(
            AppConfig.getInstance().refreshTokenUrl,
            headersReq,
            encodeParam(params.toString(), headersReq["mask"] ?: "")
        )

        if (resp.isSuccessful()) {
            val ret = parseResponse(resp.body ?: "")
            // 10013 means the token was refused, so a new one is fetched through the device login.
            if (ret?.code == 10013) {
                fetchToken()
            } else {

                // A success without a token in result also falls back to fetchToken.
                val newToken = ret?.result?.optString("token")
                if (null == newToken || newToken.isEmpty()) {
                    fetchToken()
                } else {
                    ProfileConfig.getInstance().put("token", newToken)
                    LoginHelper.setVipLevel(ret.result.optString("vip_level", "free"))
                }

            }
        } else {
            // Other HTTP failures leave the stored token as it is; only 401 logs out and asks for
            // a new login.
            if (resp.code() == 401) {
                logout()
                EventCenter.post("com.darkmagic.android.framework.message.event.ACTION_tip_relogin")
            }
        }
    }

    fun isIpAddress(string: String): Boolean {
        val reg =
            "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))"
        val matcher = Pattern.compile(reg).matcher(string)
        val result = matcher.find()
        Logger.log("domainLog", "ip识别 -> $string  $result")
        return result
    }

    /**
     * VPN 是否开启
     */
    fun detectVpnTunnel(action: (success: Int) -> Unit) {
        // Clears the token-fetch guard, so a login left marked as running cannot block later token
        // requests.
        tokenFetching.set(false)
        var vpnOn = false
        try {
            val networks = NetworkInterface.getNetworkInterfaces()
            if (null != networks) {
                // Only interfaces that are up and have at least one address count; a tun0 or ppp0
                // name marks a tunnel as active.
                for (ni in networks.toList()) {
                    if (ni.isUp) {
                        if (ni.interfaceAddresses.size == 0) continue
                        if (ni.name == "tun0" || ni.name == "ppp0") {
                            vpnOn = true
                            break
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        val success = vpnOn
        // The action gets 1 for an active tunnel and 0 otherwise, on the calling thread and before
        // any delay.
        action(if (success) 1 else 0)
        val checkDelay = 1800L
        // With no tunnel, a config sync is attempted 1800 ms later, when the network may be ready.
        GlobalScope.launch {
            delay(checkDelay)
            if (!success) {
                syncWhenConnected(false)
            }
        }
        AppConfig.getInstance().update()
        // Keeps initOnce from starting its own sync for the next 1800 ms; the second coroutine
        // clears the flag after that.
        reportStarted.set(true)
        val onTimeout = { reportStarted.set(false) }
        GlobalScope.launch {
            delay(checkDelay)
            onTimeout()
        }
    }

    private fun syncConfig() {
        GlobalScope.launch {

            ConnectHelper.sync(false)

        }
    }

    private fun refreshRemoteSettings() {
        AsyncRunner.execute {
            ConnectHelper.sync(false)
        }
    }

    /**
     * 反转后做 Base64 编码
     */
    fun encode(input: String): String {
        val builder = StringBuilder(input)
        builder.reverse()
        return Base64.encodeToString(builder.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    /**
     * 加密请求参数，防抓包
     * @param param 接口需要的原始参数
     * @param mask 随机加密盐，防dump
     */
    private fun encodeParam(param: String, mask: String): String {
        // With fewer than six characters no key can be cut, and the body is sent as plain text.
        if (mask.length < 6) return param
        // The key is everything after the fifth character, so a 36-character UUID mask gives a
        // 31-character key.
        val key = mask.substring(5)
        // The encrypted bytes from AesHelper are read as UTF-8 text to form the body.
        return String(AesHelper.encrypt(key, param.toByteArray(Charsets.UTF_8)), Charsets.UTF_8)
    }

    /**
     * multi domains
     */
    private fun loadDomains(): ArrayList<String> {
        // The result holds host strings, taken from the stored multi_domains value when one exists
        // and from the built-in resource otherwise.
        val list = ArrayList<String>()
        val cache = ServerMainConfig.getInstance().multiDomains
        if (cache.isNullOrEmpty()) {
            list.clear()
            val mask = APP.getAppContext().getString(R.string.init_domains)
            // The resource string is Base64-decoded first; an empty resource gives no bytes.
            val domains = if (TextUtils.isEmpty(mask)) {
                null
            } else {
                Base64.decode(mask, Base64.NO_WRAP)
            }
            var result: ArrayList<String>? = null
            if (domains != null && domains.isNotEmpty()) {
                val text = String(domains, Charsets.UTF_8)
                // Text shorter than ten characters is not split, and result stays null.
                if (text.length >= 10) {
                    // 去掉首尾各4个字符后反转，以 ; 分隔
                    val parts = Pattern.compile(";")
                        .split(StringBuilder(text.substring(4, text.length - 4)).reverse().toString())
                    if (parts.isNotEmpty()) {
                        result = ArrayList(parts.asList())
                    }
                }
            }
            // Only when the stored list is empty is the built-in list used.
            list.addAll(result!!)
        } else {
            val jsonDomains = try {
                val cil = if (TextUtils.isEmpty(cache)) {
                    null
                } else {
                    // Undoes encode: Base64-decode, then reverse, giving JSON whose "ip" array
                    // holds the hosts.
                    String(Base64.decode(cache, Base64.NO_WRAP), Charsets.UTF_8).reversed()
                }
                // Bad Base64 or JSON falls into the catch, and an empty list is returned.
                JSONObject(cil).optJSONArray("ip")
            } catch (ignore: Exception) {
                null
            }
            if (jsonDomains != null) {
                for (i in 0 until jsonDomains.length()) {
                    val v = jsonDomains.get(i)
                    // Entries in the array that are not strings are skipped.
                    if (v is String) {
                        list.add(v)
                    }
                }
            }
        }
        return list
    }

    /**
     * Missing fields become 0, "" or null through the opt getters; only a body that is not a JSON
     * object gives null.
     */
    fun parseResponse(body: String): ApiResult? {
        try {
            val jsonBody = JSONObject(body)
            val ret = jsonBody.optInt("code")
            val msg = jsonBody.optString("msg")
            val result = jsonBody.optJSONObject("result")
            return ApiResult(ret, msg, result)
        } catch (ignore: Exception) {
        }
        return null
    }


    /**
     * Same as parseResponse, but result is read as an array; an object there gives a null result.
     */
    private fun parseListResponse(body: String): ApiListResult? {
        try {
            val jsonBody = JSONObject(body)
            val ret = jsonBody.optInt("code")
            val msg = jsonBody.optString("msg")
            val result = jsonBody.optJSONArray("result")
            return ApiListResult(ret, msg, result)
        } catch (ignore: Exception) {
        }
        return null
    }

    /**
     * The caller's map is copied first, so mergeCommonHeaders adds the shared headers without
     * changing it, and keys in req still override them.
     */
    fun buildCommonHeaders(req: HashMap<String, String>? = null): HashMap<String, String> {
        val params = HashMap<String, String>()
        if (req != null) {
            params.putAll(req)
        }
        return mergeCommonHeaders(params)
    }

    private fun applyLocation(country: String?, ipCode: String?) {
        // The country is saved only when none is cached yet; a blank country falls back to the
        // device locale, for example "US" on an en_US phone.
        val cache = ProfileConfig.getInstance().userCountryCode
        if (cache.isNullOrEmpty()) {
            val upCountry = if (country.isNullOrEmpty()) {
                Locale.getDefault().country
            } else {
                country
            }
            ProfileConfig.getInstance().put("user_country_code", upCountry)
            if (userCountry.isEmpty()) {
                userCountry = upCountry
            }

        }
        // Always runs, but updateUserIpCode ignores a null or empty country.
        updateUserIpCode(country)
        if (ipCode != null) {
            ProfileConfig.getInstance().put("admin_query_ip", ipCode)
        }
        // Analytics are reset at most once per process, and only once a real country has arrived
        // and userCountry is known.
        if (!statsSent) {
            if (!country.isNullOrEmpty() && userCountry.isNotEmpty()) {
                statsSent = true
                Analytics.getInstance().resetFirebase()
            }
        }
    }

    fun updateUserIpCode(code: String?) {
        if (code.isNullOrEmpty()) {
            return
        }
        // The profile is written only when the code changes; the field is set on every call.
        if (code != userIpCode) {
            ProfileConfig.getInstance().put("user_ip_code", code)
        }
        userIpCode = code
    }

    private fun handleLoginExpired(code: Int?) {
        // 10013 is the backend's expired-login code; the user is logged out and the UI is told to
        // prompt a new login.
        if (code == 10013) {
            logout()
            EventCenter.post("com.darkmagic.android.framework.message.event.ACTION_tip_relogin")
        }
    }

    /**
     * Takes one {name, value} setting and saves the value under its own store and key; unknown
     * names are ignored, and numeric settings that fail to parse are dropped.
     */
    fun applyAdminSetting(node: JSONObject) {

        // optString gives "" for a missing key, so value is never null in the branches below.
        val name = node.optString("name") ?: ""
        val value = node.optString("value") ?: ""

        when (name) {
            "conn_ss_pass_rate" -> {
                // Parses the number or gives null, so "15" saves 15 while "" or "x" saves nothing;
                // the branches below repeat this pattern.
                val re = value.run {
                    if (isNullOrEmpty()) null else try { toInt() } catch (e: Exception) { null }
                }
                if (re is Int) {
                    ProfileConfig.getInstance().put("connect_bias", re)
                }
            }
            "connection_check_domains" -> {
                // 连接检测的域名白名单
                if (value.isNotEmpty()) {
                    val manager = ReportManager.getInstance()
                    manager.put("proxy_test_domain", value)
                    manager.save()
                }

            }
            "broken_check_domains" -> {
                // 断网检测的域名白名单
                if (value.isNotEmpty()) {
                    val manager = ReportManager.getInstance()
                    manager.put("using_test_domain", value)
                    manager.save()
                }
            }
            "report_admin_ret" -> {
                val re = value.run {
                    if (isNullOrEmpty()) null else try { toFloat() } catch (e: Exception) { null }
                }
                if (re is Float) {
                    ServerMainConfig.getInstance().prefs.edit().putFloat("upload_admin_failed", re).apply()
                }

            }
            "admin_domains" -> {
                // The list is stored reversed and in Base64, in the form loadDomains reads back.
                val multiDomains = encode(value)
                ServerMainConfig.getInstance().put("multi_domains", multiDomains)
            }
            "disconnect_time" -> {
                // Only values with a dash are kept, such as a range like "1-3".
                if (value.isNotEmpty() && value.contains("-")) {
                    ServerMainConfig.getInstance().put("auto_disconnect", value)
                }
            }
            "incentive_enable" -> {
                // Only the exact text "true" enables it; any other value stores false.
                ServerMainConfig.getInstance().put("incentive_enable", "true" == value)
            }
            "ss_delay_report_rate" -> {
                // 格式为：free_pro
                if (value.isNotEmpty() && value.contains("_")) {
                    val split = value.split("_")
                    // A value such as "5_10" saves free 5 and pro 10; "1_2_3" returns without
                    // saving anything.
                    if (split.size != 2) return
                    try {
                        val free = split[0].toInt()
                        val pro = split[1].toInt()
                        ServerMainConfig.getInstance().put("ss_delay_rate_free", free)
                        ServerMainConfig.getInstance().put("ss_delay_rate_pro", pro)
                    } catch (e: Exception) {
                    }
                }

            }
            "force_switch_app" -> {
                ServerMainConfig.getInstance().put("force_lead_app", value)
            }
            "force_connect_rate" -> {
                val re = value.run {
                    if (isNullOrEmpty()) null else try { toInt() } catch (e: Exception) { null }
                }
                if (re is Int) {
                    ServerMainConfig.getInstance().put("force_connect_rate", re)
                }


            }
            "ad_times_limit" -> {
                if (value.isNotEmpty()) {
                    ServerMainConfig.getInstance().put("ad_times_limit", value)
                }
            }
            "latencytest_type" -> {
                // "tcp" or "TCP_ping" stores false, and any other value, empty included, stores
                // true.
                if (value.startsWith("tcp", ignoreCase = true)) {
                    ServerMainConfig.getInstance().put("test_method", false)
                } else {
                    ServerMainConfig.getInstance().put("test_method", true)
                }

            }

            "result_recommend" -> {
                val re = value.run {
                    if (isNullOrEmpty()) null else try { toInt() } catch (e: Exception) { null }
                }
                if (re is Int) {
                    ServerMainConfig.getInstance().put("result_recommend_type", re)
                }
            }
            "speed_test_report_rate" -> {
                val re = value.run {
                    if (isNullOrEmpty()) null else try { toInt() } catch (e: Exception) { null }
                }
                if (re is Int) {
                    ServerMainConfig.getInstance().put("ss_delay_rate_speed", re)
                }
            }
            "wait_load_ad_time" -> {
                val re = value.run {
                    if (isNullOrEmpty()) null else try { toInt() } catch (e: Exception) { null }
                }
                if (re is Int) {
                    ServerMainConfig.getInstance().put("wait_connect_ad_time", re)
                }
            }
            "latency_test_config" -> {
                // Needs exactly three underscore-separated parts, such as "a_b_c", and the raw
                // string is stored unparsed.
                if (value.contains("_") && value.split("_").size == 3) {
                    ServerMainConfig.getInstance().put("speed_ratio_param", value)
                }

            }
            "guide_sku" -> {
                // 引导页面默认的sku ID
                MainConfig.getInstance().put("guide_default_sku", value)

            }
            "guide_button_text" -> {

            }
            "conn_ss_timeout_sec" -> {
                if (value.isNotEmpty()) {
                    ServerMainConfig.getInstance().put("test_delay_time", value)
                }
            }
            "ss_random_num" -> {
                val re = value.run {
                    if (isNullOrEmpty()) null else try { toInt() } catch (e: Exception) { null }
                }
                if (re is Int) {
                    ProfileConfig.getInstance().put("auth_access_upper", re)
                }
            }
            "incentive_channel" -> {
                ServerMainConfig.getInstance().put("incentive_channel", value)
            }
            "incentive_times_per_day" -> {
                val re = value.run {
                    if (isNullOrEmpty()) null else try { toInt() } catch (e: Exception) { null }
                }
                if (re is Int) {
                    val manager = ReportManager.getInstance()
                    manager.put("rct", re)
                    manager.save()
                }

            }
            "incentive_low_left_time" -> {
                val re = value.run {
                    if (isNullOrEmpty()) null else try { toInt() } catch (e: Exception) { null }
                }
                if (re is Int) {
                    val manager = ReportManager.getInstance()
                    manager.put("rttt", re)
                    manager.save()
                }

            }
            "incentive_time_range" -> {
                // 奖励时长
                ServerMainConfig.getInstance().put("video_ad_reward_range", value)
            }
            "connected_show_ad" -> {
                // Only "1" turns it on; any other value stores false.
                AdAnalytics.getInstance().put("connected_show_ad", "1" == value)
            }
            "incentive_days_enable" -> {
                // 激励广告多少次开启
                val re = value.run {
                    if (isNullOrEmpty()) null else try { toInt() } catch (e: Exception) { null }
                }
                if (re is Int) {
                    ServerMainConfig.getInstance().put("inc_mode_num", re)
                }
            }
            "incentive_present_time" -> {
                // 激励落地页停留时间
                val re = value.run {
                    if (isNullOrEmpty()) null else try { toInt() } catch (e: Exception) { null }
                }
                if (re is Int) {
                    ServerMainConfig.getInstance().put("incentive_web_present", re)
                }
            }
        }
    }

    /**
     * 获取Token
     */
    private fun fetchToken(): String? {
        // Logs in as this device; it blocks on the network and returns the new token, or null when
        // it fails or a fetch is already running.
        val deviceCode = MainConfig.getInstance().getDeviceId()
        val cacheEmail = AccountConfig.getInstance().getEmail()
        // A cached email means an account login, and it is cleared before the device login takes
        // its place.
        if (!cacheEmail.isNullOrEmpty()) {
            logout()
        }

        val params = JSONObject()
        params.put("dev_id", deviceCode)
        params.put("os", "android")
        params.put("name", Build.MANUFACTURER + " - " + Build.MODEL)

        var newToken: String? = null
        // If another fetch is in flight this one returns null at once and sends nothing.
        if (!tokenFetching.getAndSet(true)) {
            try {
                // Passing true leaves the token out; buildSignedHeaders may call fetchToken again
                // here, but the flag is already set, so that inner call returns null.
                val headersReq = buildSignedHeaders(true)

                val resp = HttpEngine.getInstance().client.post(
                    AppConfig.getInstance().tokenLoginUrl,
                    headersReq,
                    encodeParam(params.toString(), headersReq["mask"] ?: "")
                )

                if (resp.isSuccessful()) {
                    val ret = parseResponse(resp.body ?: "")
                    newToken = ret?.result?.optString("token")
                    if (!newToken.isNullOrEmpty()) {
                        ProfileConfig.getInstance().put("token", newToken)
                        LoginHelper.setVipLevel(ret?.result?.optString("vip_level", "free") ?: "free")
                    }
                }
            } finally {
                // Cleared in finally, so a failed request does not block later fetches.
                tokenFetching.set(false)
            }
        }

        return newToken
    }


    /**
     * 构建请求所需的头部信息，autoRefreshToken 为 true 时不带 token
     */
    fun buildSignedHeaders(autoRefreshToken: Boolean = false, req: HashMap<String, String>? = null): HashMap<String, String> {
        // Blocking when no token is cached, since fetchToken then runs on the caller's thread.
        val params = hashMapOf<String, String>()
        val cacheToken = ProfileConfig.getInstance().token
        var token: String? = if (cacheToken.isNullOrEmpty()) {
            fetchToken()
        } else {
            cacheToken
        }
        // If the fetch fails the token is empty, and the request is sent with "Bearer " and an
        // empty token field.
        if (token == null) {
            token = ""
        }
        if (!autoRefreshToken) {
            params["token"] = token
            params["Authorization"] = TOKEN_API_PREFIX + token
        }
        params["Content-Type"] = "application/json"
        // A fresh random mask on every call, so each body is encrypted with its own key.
        val mask = UUID.randomUUID().toString()
        params["mask"] = mask
        // Keys in req override the token, content type and mask set above.
        if (req != null) {
            params.putAll(req)
        }

        return mergeCommonHeaders(params)
    }

    private fun mergeCommonHeaders(req: HashMap<String, String>?): HashMap<String, String> {
        // A copy of the shared headers, so nothing added here leaks into later requests.
        val params = HashMap<String, String>(commonHeaders)
        params["vip-level"] = "free"
        val country = if (TextUtils.isEmpty(userCountry)) {
            Locale.getDefault().country
        } else {
            userCountry
        }
        params["Country"] = country
        val ipCountry = if (userIpCode.isEmpty()) {
            // With no known IP country a random six-character string is sent in its place.
            UUID.randomUUID().toString().substring(0, 6)
        } else {
            userIpCode
        }
        params["IP-Country"] = ipCountry
        val language = MainConfig.getInstance().language
        // "zh" is sent as "zh-TW"; any other language is sent as stored.
        params["Accept-Language"] = if (language == "zh") "zh-TW" else language
        if (req != null) {
            params.putAll(req)
        }
        return params
    }




    /**
     * The marquee text is fetched with signed headers; a failure or a null body reaches the
     * callback as "".
     */
    fun loadNotice(callback: ((notice: String) -> Unit)?) {
        doAsync {
            var notice: String? = null
            try {
                val headersReq = buildSignedHeaders(false, null)
                val resp = HttpEngine.getInstance().client.get(
                    AppConfig.getInstance().marqueeUrl,
                    headersReq
                )
                if (resp.isSuccessful()) {
                    notice = if (resp.body != null) resp.body else ""
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            if (callback != null) {
                val finalAns = notice
                uiThread {
                    callback(finalAns ?: "")
                }
            }
        }
    }

    /**
     * The options list is never filled here, so the action gets an empty list, forceFree true and
     * flag -1, with an error text when the request failed or code was not 0.
     */
    fun loadConnectOptions(connectSInfo: ServerState, testedServer: JSONArray? = null, silent: Boolean = false, action: (options: List<ConnectInfo.OptionInfo>, forceFree: Boolean, flag: Int, desc: String) -> Unit) {
        doAsync {
            var error: String? = ""
            val options = ArrayList<ConnectInfo.OptionInfo>()
            val flag: Int = -1
            try {
                val headersReq = buildSignedHeaders(false, null)
                val params = JSONArray()
                // A non-null testedServer is added as one element, so the body is a one-element
                // array that holds that array.
                if (testedServer != null) {
                    params.put(testedServer)
                }
                val resp = HttpEngine.getInstance().client.post(
                    AppConfig.getInstance().serverListUrl,
                    headersReq,
                    encodeParam(params.toString(), headersReq["mask"] ?: "")
                )

                if (resp.isSuccessful()) {
                    val ret = parseResponse(resp.body ?: "")
                    val code = ret?.code ?: 0
                    // A missing or unparsable body gives code 0 and counts as success with no
                    // error.
                    if (code != 0) {
                        error = ret?.msg ?: unhandledErrorText()
                        handleLoginExpired(code)
                    }
                } else {
                    error = unhandledErrorText()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                error = unhandledErrorText()
            }
            uiThread {
                action.invoke(options, true, flag, error ?: "")
            }
        }
    }

    /**
     * Same request as loadConnectOptions, but each result entry is turned into an OptionInfo; the
     * action runs on the UI thread with flag 1.
     */
    fun loadServerList(testedServer: JSONArray? = null, action: (options: List<ConnectInfo.OptionInfo>, forceFree: Boolean, flag: Int, desc: String) -> Unit) {
        doAsync {
            var error: String? = ""
            val options = ArrayList<ConnectInfo.OptionInfo>()

            try {

                val headersReq = buildSignedHeaders(false, null)
                val params = JSONArray()
                if (testedServer != null) {
                    params.put(testedServer)
                }
                val resp = HttpEngine.getInstance().client.post(
                    AppConfig.getInstance().serverListUrl,
                    headersReq,
                    encodeParam(params.toString(), headersReq["mask"] ?: "")
                )
                if (resp.isSuccessful()) {
                    val ret = parseListResponse(resp.body ?: "")
                    if (ret?.code == 0) {
                        // A null result array is read as empty, which then gives the error text
                        // below.
                        val list = ret.result ?: JSONArray()
                        for (i in 0 until list.length()) {
                            options.add(Gson().fromJson(list.getJSONObject(i).toString(), ConnectInfo.OptionInfo::class.java))
                        }
                        if (options.isEmpty()) {
                            error = unhandledErrorText()
                        }
                    } else {
                        error = ret?.msg ?: unhandledErrorText()
                        handleLoginExpired(ret?.code)
                    }
                } else {
                    error = unhandledErrorText()
                }

            } catch (e: Throwable) {
                e.printStackTrace()
                error = unhandledErrorText()
            }
            uiThread {
                action.invoke(options, true, 1, error ?: "")
            }
        }
    }

    /**
     * Asks the backend for a proxy node: the chosen server, or with smart the best one. The answer
     * {code, msg, result: {option, node}} reaches the callback on the UI thread, through the
     * connect_bias check; a failed request gives the HTTP code, or -1 without an answer.
     */
    fun connectServer(server: ServerState, smart: Boolean, callback: (Pair<ConnectInfo.OptionInfo, ProxyNode>?, Number) -> Unit) {
        doAsync {
            var code = -1
            var result: Pair<ConnectInfo.OptionInfo, ProxyNode>? = null
            val headersReq = buildSignedHeaders(false, null)
            val params = JSONObject().put("server", server.serverIp ?: "").put("mode", ProfileConfig.getInstance().proxyMode)
            val url = if (smart) AppConfig.getInstance().smartConnectUrl else AppConfig.getInstance().useUrl
            val resp = HttpEngine.getInstance().client.post(url, headersReq, encodeParam(params.toString(), headersReq["mask"] ?: ""))
            if (resp.isSuccessful()) {
                val ret = parseResponse(resp.body ?: "")
                // An unparsable body leaves -1; any backend code is then passed on unchanged.
                code = ret?.code ?: -1
                val option = ret?.result?.optJSONObject("option")
                val node = ret?.result?.optJSONObject("node")
                if (code == 0 && option != null && node != null) {
                    result = Pair(Gson().fromJson(option.toString(), ConnectInfo.OptionInfo::class.java),
                        Gson().fromJson(node.toString(), ProxyNode::class.java))
                } else {
                    handleLoginExpired(code)
                }
            } else if (resp.code() > 0) {
                code = resp.code()
            }
            uiThread {
                ConnectResultRunnable(1, code, AdCallbackHolder(callback), result).run()
            }
        }
    }

    /** The backend's IP lookup ({code, msg, result: {ip, latitude, longitude, ...}}), for path's IP when given. */
    fun sendRequest(path: String?, callback: (String) -> Unit) =
        lookupIp(AppConfig.getInstance().adminParseIpUrl, path, callback, true)

    /** The first outside IP lookup ({ip, latitude, longitude, ...}). */
    fun postConfigRequest(path: String?, callback: (String) -> Unit) = lookupIp(AppConfig.getInstance().thirdIpApi, path, callback)

    /** The second outside IP lookup ({ip, loc, country, ...}). */
    fun postSecondaryRequest(path: String?, callback: (String) -> Unit) = lookupIp(AppConfig.getInstance().ipInfoApi, path, callback)

    /**
     * The answer's body, or "" on any failure, handed to the callback on the background thread;
     * signed (with the device token) for the app's own backend.
     */
    private fun lookupIp(url: String, path: String?, callback: (String) -> Unit, signed: Boolean = false) {
        doAsync {
            val full = if (path.isNullOrEmpty()) url else Uri.parse(url).buildUpon().appendQueryParameter("ip", path).build().toString()
            val resp = HttpEngine.getInstance().client.get(full, if (signed) buildSignedHeaders() else buildCommonHeaders())
            callback(if (resp.isSuccessful()) resp.body ?: "" else "")
        }
    }

    /**
     * The server list ({code, msg, result: {special, free}}); the action gets the result object's
     * JSON on a background thread, or null when there is none.
     */
    fun requestServers(action: (String?) -> Unit) {
        doAsync {
            val resp = HttpEngine.getInstance().client.get(AppConfig.getInstance().serverListUrl, buildSignedHeaders(false, null))
            val ret = if (resp.isSuccessful()) parseResponse(resp.body ?: "") else null
            // handleLoginExpired acts only on 10013, so passing a null or other code does nothing.
            handleLoginExpired(ret?.code)
            action(if (ret?.code == 0) ret.result?.toString() else null)
        }
    }

    /** logout() in the background; the callback runs on the UI thread after it. */
    fun logoutAsync(callback: () -> Unit) {
        doAsync {
            logout()
            uiThread { callback() }
        }
    }

    /** Applies the backend's settings now; the listener learns on the UI thread whether it ran. */
    fun syncConfigAsync(listener: (Boolean) -> Unit) {
        doAsync {
            val synced = try {
                // Any exception thrown by the sync is caught and reported as false.
                ConnectHelper.sync(true)
                true
            } catch (e: Exception) {
                false
            }
            uiThread { listener(synced) }
        }
    }

    /**
     * 延时回调
     */
    fun delayCallback(ms: Long = 1000L, callback: ((ret: Boolean) -> Unit)? = null) {
        // The callback runs on a coroutine worker thread, not the UI thread; a cancelled delay
        // throws, which is caught here and reported as false.
        GlobalScope.launch {
            var ret: Boolean
            try {
                delay(ms)
                ret = true
            } catch (e: Exception) {
                ret = false
            }
            callback?.invoke(ret)
        }
    }

    fun loadAnnouncement(callback: ((info: AnnouncementInfo?) -> Unit)?) {
        doAsync {
            var ret: AnnouncementInfo? = null
            try {
                val headersReq = buildSignedHeaders(false, null)

                val resp = HttpEngine.getInstance().client.get(
                    AppConfig.getInstance().announcementUrl,
                    headersReq
                )

                if (resp.isSuccessful()) {
                    val result = parseResponse(resp.body ?: "")
                    // A body that does not parse gives code 0 and a null result, so the content
                    // array is read as empty.
                    val code = result?.code ?: 0
                    if (code == 0) {
                        val json = result?.result
                        // getJSONArray throws when content is missing; the catch turns that into a
                        // null info.
                        ret = AnnouncementInfo.fromJson(json?.getJSONArray("content") ?: JSONArray())
                    } else {
                        handleLoginExpired(code)
                    }
                }

            } catch (e: Throwable) {
                e.printStackTrace()
                ret = null
            }
            if (callback != null) {
                val finalRet = ret
                uiThread {
                    callback(finalRet)
                }
            }
        }
    }

    /**
     * 在后台线程中查询IP所在地
     */
    fun queryIpInfoAsync(isTestAdmin: Boolean = false, ip: String? = null, callback: ((ret: String) -> Unit)? = null) {
        // queryIpInfo sends its request with getAsync, so this wrapper only moves building the
        // headers off the caller's thread.
        AsyncRunner.execute {
            queryIpInfo(isTestAdmin, ip, callback)
        }
    }

    fun queryIpInfo(isTestAdmin: Boolean = false, ip: String? = null, callback: ((ret: String) -> Unit)? = null) {
        val url = if (ip.isNullOrEmpty()) {
            AppConfig.getInstance().ipQueryUrl + "json"
        } else {
            AppConfig.getInstance().ipQueryUrl + ip + "/json"
        }
        // Common headers only, with no token; ConfigCallback saves the country it finds and gives
        // the listener the IP.
        HttpEngine.getInstance().client.getAsync(url, buildCommonHeaders(null), ConfigCallback(callback, isTestAdmin))
    }

    /**
     * Same lookup as queryIpInfo, sent to the alternate service.
     */
    fun queryIpInfoAlt(isTestAdmin: Boolean = false, ip: String? = null, callback: ((ret: String) -> Unit)? = null) {
        val url = if (ip.isNullOrEmpty()) {
            AppConfig.getInstance().ipQueryUrlAlt + "json"
        } else {
            AppConfig.getInstance().ipQueryUrlAlt + ip + "/json"
        }
        HttpEngine.getInstance().client.getAsync(url, buildCommonHeaders(null), ConfigCallback(callback, isTestAdmin))
    }

    fun checkUpgrade(action: (Boolean, Boolean, UpgradeInfo?) -> Unit) {
        doAsync {
            var info: UpgradeInfo? = null
            try {
                val headersReq = buildSignedHeaders(false, null)
                val resp = HttpEngine.getInstance().client.get(
                    AppConfig.getInstance().updateUrl,
                    headersReq
                )
                if (resp.isSuccessful()) {
                    val ret = parseResponse(resp.body ?: "")
                    // A body that does not parse gives code 0 and a null result, so info stays
                    // null.
                    val code = ret?.code ?: 0
                    if (code == 0) {
                        val json = ret?.result
                        if (json != null) info = UpgradeInfo.fromJson(json)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // (succeeded, already the latest version, the upgrade); a failure reports (false,
            // false, null).
            val result = info
            uiThread {
                action.invoke(result != null, result?.hasUpdate == false, result)
            }
        }
    }

    fun requestCountry(action: (ret: String?) -> Unit) {
        val handler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }
        // Exceptions in the block are caught inside it, so the handler only sees errors thrown by
        // the action.
        GlobalScope.launch(handler) {
            var ret: String? = null
            try {
                val headersReq = buildSignedHeaders(false, null)
                val resp = HttpEngine.getInstance().client.get(
                    AppConfig.getInstance().adminParseIpUrl,
                    headersReq
                )
                if (resp.isSuccessful()) {
                    val jsonBody = JSONObject(resp.body ?: "")
                    val code = jsonBody.optString("country_code")
                    if (code.isNotEmpty()) {
                        // Keeps at most two characters, so "USA" becomes "US" and "U" stays "U".
                        ret = code.substring(0, Math.min(2, code.length))
                    }
                    // Runs even when no code was found; applyLocation then saves the locale
                    // country when none is cached.
                    applyLocation(ret, null)
                }

            } catch (e: Throwable) {

            }
            // The action runs on the coroutine's worker thread, with null when nothing was found
            // or the request failed.
            action(ret)
        }
    }

    /**
     * Clears the token and account data and resets the VIP level to free; no request is sent to
     * the backend.
     */
    fun logout() {

        val logoutProfile = ProfileConfig.getInstance()
        logoutProfile.put("token", null)
        LoginHelper.setVipLevel("free")
        val logoutConfig = AccountConfig.getInstance()
        logoutConfig.put("has_logined", false)
        logoutConfig.put("user_email", null)
        logoutConfig.put("user_password", null)
        logoutConfig.put("vip_level", "free")

    }

    /**
     * Takes the JSON from the queryIpInfo services, saves country and IP through applyLocation and
     * gives the listener the IP; any failure gives the listener "".
     */
    private class ConfigCallback(private val listener: ((code: String) -> Unit)?, val isTestAdmin: Boolean) : Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            if (response.isSuccessful) {
                try {
                    val body = response.body() ?: ""
                    if (isTestAdmin) Logger.log("ConfigCallback", "query server ip result body : $body")
                    val jsonBody = JSONObject(body)
                    // optString gives "" for missing fields, so a body without them still reaches
                    // the listener, with an empty IP.
                    val country = jsonBody.optString("countryCode")
                    val ipAddress = jsonBody.optString("query")
                    if (isTestAdmin) Logger.log("ConfigCallback", "query server ip result body 1 : $country - $ipAddress")
                    applyLocation(country, ipAddress)

                    listener?.invoke(ipAddress)
                    return
                } catch (ignore: java.lang.Exception) {
                }
            }
            listener?.invoke("")
        }

        override fun onFailure(call: Call<String>, throwable: Throwable) {
            listener?.invoke("")
        }
    }


}

/**
 * The fallback error text given to callers when the backend sent no message.
 */
fun unhandledErrorText() = "Unhandle error"
