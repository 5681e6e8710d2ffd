/*
 * Hosts a WebView that loads one page and turns a link issued by the page into an activity result.
 * start() sets the shared pageType to 7 and passes the address and an optional bundle. onCreate
 * reads title, version and cache options from that bundle, configures the WebView and loads a URL
 * chosen by pageType, adding a token parameter when an account and a token both exist. The static
 * helpers expose handleUrl and the progress bar to callers outside the class. handleUrl parses the
 * link's query, may set a result, and finishes the activity in every case.
 */
package com.tools.proxy.free.slide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import app.account.AccountConfig
import app.config2.ProfileConfig
import app.ui.callback2.WebViewCloseClickListener
import app.ui.callback2.WebViewProgressClient
import app.ui.callback2.WebViewUrlInterceptor
import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import com.tools.proxy.free.connect.StatisticFilter

class WebViewActivity : DarkmagicAppCompatActivity() {

    private lateinit var progressBar: ContentLoadingProgressBar
    private lateinit var webView: WebView
    /**
     * Built from the bundle's title and version. It stays null unless key_version is non-empty,
     * and it is returned as key_web_tag in both kinds of result.
     */
    private var webTag: String? = null
    private lateinit var tvTitle: TextView

    companion object {
        /**
         * Shared by all instances, so it selects the page for the next WebViewActivity that is
         * created; start() sets it to 7.
         */
        @JvmField
        var pageType = 0

        @JvmStatic
        fun dispatchUrl(activity: WebViewActivity, url: String) {
            activity.handleUrl(url)
        }

        @JvmStatic
        fun getProgressBar(activity: WebViewActivity): ContentLoadingProgressBar {
            return activity.progressBar
        }

        /**
         * A negative requestCode or a non-Activity context starts the page without expecting a
         * result. A non-Activity context also gets FLAG_ACTIVITY_NEW_TASK, because it has no task
         * for the new activity to join.
         */
        fun start(context: Context, url: String, bundle: Bundle?, requestCode: Int) {
            pageType = 7
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("key_operate", url)
            if (bundle != null) {
                intent.putExtra("key_bundle", bundle)
            }
            val isActivity = context is Activity
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (requestCode >= 0 && isActivity) {
                (context as Activity).startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Splits everything after the first '?' on '&' and then on '='. For example,
     * "x?action=connection&city=New-York" gives action "connection" and server "New York". With no
     * '?', indexOf returns -1, so the whole string is parsed. A pair without '=' makes kv[1]
     * throw, which the catch handles.
     */
    private fun handleUrl(url: String) {
        try {
            val link = url.substring(url.indexOf("?") + 1, url.length)
            val keyValueList = link.split("&")
            val kvMap : ArrayMap<String, String> = ArrayMap(10)
            for (keyValue in keyValueList) {
                val kv = keyValue.split("=")
                // A repeated key keeps its last value, and any text after a second '=' in a pair
                // is dropped.
                kvMap[kv[0]] = kv[1]
            }
            val action = kvMap["action"]
            // A missing or unknown action sets no result.
            if (action != null) {
                when(action) {
                    "kill_switch" -> {
                        val intent = Intent()
                        intent.putExtra("key_type", "kill_switch")
                        intent.putExtra("key_web_tag", webTag)
                        // Result code 5 marks a kill-switch request.
                        setResult(5, intent)
                    }
                    "connection" -> {
                        val countryCode = kvMap["country_code"]
                        val city = kvMap["city"]
                        val ssType = kvMap["ss_type"]
                        val locationId = kvMap["uuid"]
                        val isSpecial = kvMap["is_special"]
                        val specialFlag = kvMap["img_src"]
                        val server = city?.replace("-", " ")
                        val intent = Intent()

                        intent.putExtra("key_server", server)
                        intent.putExtra("key_country_code", countryCode)
                        intent.putExtra("key_location_id", locationId)
                        intent.putExtra("key_type", ssType)
                        // Only the exact string "true" counts as special.
                        intent.putExtra("key_city_special", isSpecial == "true")
                        intent.putExtra("key_special_flag", specialFlag)
                        intent.putExtra("key_web_tag", webTag)

                        StatisticFilter.writeTaggedLog(info = "select to connect $server from web")

                        // Result code 1 returns the chosen server details to the caller.
                        setResult(1, intent)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            //无论结果如何，立即关闭WebView
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    /**
     * Back steps through the WebView history first, and it leaves the activity only when there is
     * no page to go back to.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.layout_back).setOnClickListener(
            WebViewCloseClickListener(this)
        )
        val backIcon = findViewById<ImageView>(R.id.img_back)
        tvTitle = findViewById(R.id.tv_title)
        //bundle配置项
        var enableWebCache = true
        // Every bundle option is optional. A missing key_cache leaves caching on.
        val bundle = intent.getBundleExtra("key_bundle")
        if (bundle != null) {
            val title = bundle.getString("key_title")
            if (!title.isNullOrEmpty()) {
                tvTitle.text = title
            }
            val version = bundle.getString("key_version")
            if (!version.isNullOrEmpty()) {
                // The tag is set whenever a version exists, even if the title is missing or empty.
                webTag = "$title$version"
            }
            enableWebCache = bundle.getBoolean("key_cache", true)
        }
        progressBar = findViewById(R.id.progress_bar)
        webView = findViewById(R.id.web_view)
        val setting = webView.settings
        setting.setAppCacheEnabled(true)
        // Cached copies are preferred over the network unless the bundle turns caching off.
        setting.cacheMode = if (enableWebCache) WebSettings.LOAD_CACHE_ELSE_NETWORK else WebSettings.LOAD_NO_CACHE
        setting.setSupportZoom(true)
        setting.builtInZoomControls = true
        setting.javaScriptEnabled = true
        setting.domStorageEnabled = true
        webView.webViewClient = WebViewUrlInterceptor(this)
        webView.webChromeClient = WebViewProgressClient(this)
        // Any pageType other than 2, 3 or 7 loads nothing.
        when(pageType) {
            2 -> {
                webView.loadUrl(getString(R.string.terms_url))
            }
            3 -> {
                webView.loadUrl(getString(R.string.privacy_url))
            }
            7 -> {
                val account = AccountConfig.getInstance().getAccount()
                // args stays empty unless both the account and the token are non-empty.
                val args = if (!account.isNullOrEmpty()) {
                    val token = ProfileConfig.getInstance().getToken()
                    if (!token.isNullOrEmpty()) {
                        "token=$token"
                    } else {
                        ""
                    }
                } else {
                    ""
                }
                val url: String = intent.getStringExtra("key_operate")
                //其它带参数链接
                if (url.contains("?")) {
                    webView.loadUrl("$url&$args")
                } else {
                    webView.loadUrl("$url?$args")
                }
                // The bridge is registered only for pageType 7, under the name androidJs that page
                // scripts use.
                val jsBridge = JsBridge()
                webView.addJavascriptInterface(jsBridge, "androidJs")
            }
        }
    }

    /**
     * Its methods marked with JavascriptInterface are the ones the WebView makes callable from
     * page scripts.
     */
    inner class JsBridge {

        @JavascriptInterface
        fun share() {
        }

        @JavascriptInterface
        fun loginIn(username: String, password: String, is_register: Boolean) {
            "调用了loginIn $username $password $is_register".toString()
        }

    }

}
