/*
 * Presenter for the server list screen that holds the shared state the list actions work on. That
 * state covers the country models, latency caches keyed by countryKey or cityKey, raw IP maps,
 * stop and testing flags, and speed ratios. onCreate reads the ratios from config,
 * updateServerList requests servers through ServerApiManager, and buildServerList assembles the
 * models with a smart entry first. ServerListLoader, LastSpeedsApplier and SmartSortSorter read
 * and change these fields directly. onDestroy sets mStopTest.
 */
package app.location.servers

import android.os.Bundle
import android.view.View
import app.config.MainRoute
import app.config2.MainConfig
import app.ping.PingResult
import app.vpn.network.NetworkRepo
import app.vpn.network.ServerApiManager
import ads.config.AdManager
import com.framework.base.mvp.presenter.BasePresenter
import com.freevpn.fast.unlimited.proxy.R
import com.tools.proxy.free.ad.AdFrameLayout
import com.tools.proxy.free.ad.adenum.AdPosition
import com.tools.proxy.free.base.APP
import com.tools.proxy.free.location.item.CityItem
import com.tools.proxy.free.location.item.CountryMode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicBoolean

class ServersPresenter(view: ServerListView) : BasePresenter<ServerListView>(view) {
    private val TAG = ServersPresenter::class.java.simpleName
    private var adHelper: AdManager? = null
    val TIMEOUT: Int = 5000
    /**
     * Sentinel latency for servers with no measurement; LastSpeedsApplier and ServerListLoader
     * write it into the models.
     */
    val DEFAULT_UNKNOWN_SPEED: Int = 9999

    /**
     * Set by onDestroy and cleared by ServerListLoader; it is atomic because the loader's test
     * loop runs in a GlobalScope coroutine.
     */
    val mStopTest = AtomicBoolean(false)
    val mTestingSpeedTest = AtomicBoolean(false)

    var isRunning = false

    // 延迟转速比例
    var mSpeedRatio: Float = 1.0f
    var mSpeedRatioSecond: Float = 1.0f // 第二优先级
    var mSpeedRatioFirst: Float = 1.0f  // 第一优先级


  var  countryModes = ArrayList<CountryMode>()

    // 延迟结果
    var mLastSpeedMap = ConcurrentHashMap<String, Int>()

    var mNewRawIpToSpeed = ConcurrentHashMap<String, Int>() // 转速的原始数据
    var mNewRawIpToKey = HashMap<String, String>() // 转速的原始数据


    // 转速梯队
    val mTask = ConcurrentLinkedDeque<PingResult>()
    /**
     * IPs listed under more than one city, filled by ServerListLoader.
     */
    val arrayList = ArrayList<String>()
    val smartComparator = CountryModeComparator()
    val fastComparator = SpeedComparator()
    override fun onDestroy() {
        mStopTest.set(true)
        isRunning = false
    }

    override fun onStart() {
        isRunning = true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // 比例3_2_1
        val ratioParam: String = MainConfig.getInstance().prefs.getString("speed_ratio_param", "1_1_1")!!
        val ratios: List<String> = ratioParam.split("_")
        // The config value is three '_'-separated floats, e.g. "3_2_1" gives mSpeedRatioFirst 3,
        // mSpeedRatio 2 and mSpeedRatioSecond 1. A zero becomes 1.0. A malformed number stops
        // parsing: ratios parsed before it stay set, and later ones keep their current values.
        if (ratios.size == 3) {
            try {
                var first = ratios[0].toFloat()
                mSpeedRatioFirst = if (first == 0.0f) 1.0f else first
                var first1 = ratios[1].toFloat()
                mSpeedRatio = if (first1 == 0.0f) 1.0f else first1
                var first2 = ratios[2].toFloat()
                mSpeedRatioSecond = if (first2 == 0.0f) 1.0f else first2
            } catch (ignore: Exception) {
            }
        }

    }

    fun startSpeedTests() {
        val delay = MainConfig.getInstance().getInt("ss_delay_rate_speed", 5)
        val random = java.util.Random()
        // nextInt(101) yields 0..100, so with the default rate of 5 the refresh runs on 6 of 101
        // outcomes; a rate of 100 or more always runs it.
        if (random.nextInt(101) <= delay) {
            // 测速
            NetworkRepo.shared.refreshSpeeds(mNewRawIpToSpeed)
        }
    }


    fun updateServerList(smartFlag: Boolean) {
        CityItem.isCurrentPro = smartFlag
        ServerApiManager.requestServers(LoadListAction(this, smartFlag))
    }

    fun buildServerList(withSpecial: Boolean, withFreeServer: Boolean, defaultServerTag: String): MutableList<CountryMode> {
        CountryListHelper.INSTANCE.loadSelectedServer() // 默认服务器

        val serverModes = CountryListHelper.INSTANCE.parseCountries("special", defaultServerTag, withSpecial, withFreeServer)
        // When withFreeServer is true, no separate "free" list is parsed; otherwise the "free"
        // modes are appended after the special ones.
        val freeServerModes = if (withFreeServer) {
            ArrayList()
        } else {
            CountryListHelper.INSTANCE.parseCountries("free", defaultServerTag, withSpecial, withFreeServer)
        }

        // push SMART_ID to top of serverModes
        MainRoute.INSTANCE.reset()
        // Inserted after parsing so the smart entry comes first, ahead of the appended free modes.
        serverModes.add(0, CountryListHelper.INSTANCE.createSmartMode())
        serverModes.addAll(freeServerModes)

        // nIndex records each mode's position in the final list, starting at 0 for the smart
        // entry.
        var index = -1
        for (item in serverModes) {
            index += 1
            item.nIndex = index
        }
        return serverModes
    }


    fun onSearch(filter: String) {
    }


    fun loadAd(adContainerBottom: View, position: AdPosition) {

        val adContainer = adContainerBottom.findViewById<View>(R.id.ad_container) as AdFrameLayout
        // The bottom container is hidden before fetching; NativeAdBinder receives it, the inner ad
        // container and the position.
        adContainerBottom.visibility = View.GONE
        if (adHelper == null) {
            adHelper = AdManager()
        }
        adHelper?.fetchAd(APP.getAppContext(), position, NativeAdBinder(this, adContainerBottom, adContainer, position), false)


    }

    // Key format: city-<cityName>-<countryName>-<tag>
    fun cityKey(city: CountryMode.CityMode): String {
        // Example key: "city-Paris-France-free"; LastSpeedsApplier and ServerListLoader look up
        // latencies with this exact format.
        val tag = city.tag
        return "city-" + city.cityName + "-" + city.countryName + "-" + tag
    }


    fun countryKey(country: CountryMode): String {
        val tags = country.tags
        var type = ""
        // Null or empty tags give an empty type, e.g. "country-US-". A "free" tag gives
        // "country-US-free", and any other tags give "country-US-premium-limit".
        if (tags != null && tags.size > 0) {
            if (tags.contains("free")) {
                type = "free"
            } else {
                type = "premium-limit"
            }
        }

        return "country-" + country.countryCode + "-" + type
    }


}
