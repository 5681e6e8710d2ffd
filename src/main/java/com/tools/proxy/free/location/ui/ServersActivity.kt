/*
 * Runs the server list screen. It shows countries and cities in a tree list, sends every click
 * through one onClick handler, and passes action objects to ServersPresenter through
 * withPresenter. Helpers outside the activity reach its views and flags through the companion's
 * static accessors, so connecting, busy, adShown and the lazily inflated stub views are state
 * shared with them. At creation the loading spinner shows and the presenter is asked for data.
 * showCountries then either reuses a cached speed result or starts a new test through connect, and
 * the busy and connecting flags drop repeat requests until helpers clear them.
 */
package com.tools.proxy.free.location.ui

import android.content.Context
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator

import app.shared.ui.tree.helper.ItemHelperFactory
import app.proxy.notify.AppSettings
import ads.config.AdManager
import app.shell.analytics.Analytics
import app.shell.dialog.CenterDialog
import app.config2.MainConfig
import app.location.servers.CancelSwitchClickListener
import app.location.servers.DelayedRefreshTask
import app.location.servers.DisconnectClickListener
import app.location.servers.DisconnectSwitchClickListener
import app.location.servers.DismissDialogListener
import app.location.servers.HideSpeedAdClickListener
import app.location.servers.HideNetworkTipClickListener
import app.location.servers.LastSpeedsApplier
import app.location.servers.RunAndDismissListener
import app.location.servers.ServerModeSelector
import app.location.servers.ServerListView
import app.location.servers.ServerSelectListener
import app.location.servers.ServersPresenter
import app.location.servers.SmartSortSorter
import app.location.servers.SpeedTestClickAction
import app.location.servers.StartSpeedTestAction
import app.search.view.RotatingArrowAnimation
import app.tree.adapter.TreeRecyclerAdapter
import app.vpn.proxy.core.home.AdManager as AppStatus
import app.config3.MainConfig as UsageStats

import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.DarkmagicApplication
import com.matrix.framework.ui.activity.DarkmagicMVPAppCompatActivity
import com.tools.proxy.free.ad.adenum.AdPosition
import com.tools.proxy.free.base.APP
import com.tools.proxy.free.home.view.WrapRecyclerView
import com.tools.proxy.free.location.item.CityItem
import com.tools.proxy.free.location.item.CountryMode
import com.tools.proxy.free.location.view.treerecyclerview.adpater.TreeRecyclerType

import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

import unnamed.ServerActions
import unnamed.ServerAdLambda

class ServersActivity : DarkmagicMVPAppCompatActivity<ServersPresenter>(), ServerListView, View.OnClickListener {

    /**
     * Each of these views is found or inflated the first time it is needed and then only shown or
     * hidden: noServerView in showLoading, speedAdView on a speed-test click while connected,
     * networkTipView on the first checkNetwork call, and switchAdView in showSwitchAdDialog.
     */
    var noServerView: View? = null
    var speedAdView: View? = null
    var networkTipView: View? = null
    private var switchAdView: View? = null

    /**
     * Read from the "force_speed" intent extra in onCreate. showCountries clears it after its
     * first use, so it forces at most one fresh test.
     */
    var forceSpeed = false
    var incentiveEnabled: Boolean = false
    /**
     * Compared with the stored "user_state_speed" flag to decide whether a cached speed result
     * still applies. When true, the ad areas in both confirm dialogs stay hidden.
     */
    var adShown = false
    /**
     * Set by connect and switchModeDefault and cleared through the companion's setLoading. While
     * it is true, connect(false) returns without doing anything.
     */
    var connecting = false
    var lastMode = true
    /**
     * Stops overlapping mode switches. A no-op switch releases it, and otherwise it is released
     * through the companion's setBusy.
     */
    var busy = false

    /**
     * Atomic counter of showServerInfo calls, reset each time it reaches five.
     */
    private val failCount = AtomicInteger(0)
    private var pointerAnimation: RotatingArrowAnimation? = null

    /**
     * Runs at construction, before onCreate. The result is true only when "incentive_enable" is on
     * and either inc_mode_num is zero or below (its default -1 counts) or days since first use
     * exceed it. For example, a value of 3 with 4 days of use gives true, but 3 days gives false.
     */
    init {
        val mainConfig = MainConfig.getInstance()
        var incentiveEnabledTemp = false
        val isIncentive = mainConfig.getBoolean("incentive_enable", false)
        if (isIncentive) {
            val modeNum: Int = mainConfig.getInt("inc_mode_num", -1)
            var isUserValid = modeNum == 0 || modeNum <= 0 || UsageStats.getInstance().daysSinceFirstUse > modeNum
            incentiveEnabledTemp = isIncentive && isUserValid
        }
        incentiveEnabled = incentiveEnabledTemp
    }

    /**
     * Built with this activity as context when the activity is constructed. onCreate attaches it
     * to the list, and onDestroy releases it.
     */
    private val serverAdapter = TreeRecyclerAdapter(TreeRecyclerType.SHOW_EXPAND, this)
    private val listCallback = ServerModeSelector(this)

    /**
     * Returns true when there is no network, the opposite of the connectivity state. Callers in
     * onClick go on only when it returns false. A missing activeNetworkInfo counts as no network.
     * The tip layout is inflated from its stub on the first call only; every call then shows or
     * hides it to match.
     */
    fun checkNetwork(): Boolean {
        val cm = DarkmagicApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isNetworkConnected = cm.activeNetworkInfo?.isConnectedOrConnecting ?: false
        val isNoNetwork = !isNetworkConnected
        if (networkTipView == null) {
            val stubNetworkView = findViewById<ViewStub>(R.id.layout_network)
            stubNetworkView.inflate()
            networkTipView = findViewById(R.id.layout_network_tip)
            val txtFail: TextView = findViewById(R.id.tv_failed)
            txtFail.text = getString(R.string.connection_failed)
            val txtLimit:TextView = findViewById(R.id.tv_limit)
            txtLimit.text = getString(R.string.no_network)
            findViewById<TextView>(R.id.btn_i_know).setOnClickListener(HideNetworkTipClickListener(this))
        }
        if (isNoNetwork) {
            networkTipView?.visibility = View.VISIBLE
        } else {
            networkTipView?.visibility = View.GONE
        }
        return (!isNetworkConnected)
    }

    override fun createPresenter(): ServersPresenter = ServersPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_servers

    /**
     * The returning flag is set before the screen finishes.
     */
    override fun onBackPressed() {
        // The flag is set before super, because super finishes the activity.
        AppStatus.pendingBackAd = true
        super.onBackPressed()
    }

    fun switchMode(mode: Boolean, force: Boolean) {
        // The sort menu closes even when the busy check below rejects the switch.
        findViewById<ConstraintLayout>(R.id.layout_navigation).visibility = View.GONE
        if (busy) return
        busy = true
        // Picking the mode already in effect is a no-op unless forced, and it releases busy. On a
        // real change, busy stays set until the sorted list is shown.
        if (!force && lastMode == mode) {
            busy = false
            return
        }
        lastMode = mode
        withPresenter(SmartSortSorter(this, mode))
    }

    /**
     * With no argument this enables the controls. The speed and sort buttons stay disabled while
     * data loads or a test runs.
     */
    fun setControlsEnabled(enable: Boolean = true) {
        findViewById<ImageView>(R.id.img_click_speed).isEnabled = enable
        findViewById<ImageView>(R.id.img_click_sort).isEnabled = enable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new screen starts with no switch in progress.
        forceSpeed = intent.getBooleanExtra("force_speed", false)
        busy = false

        findViewById<TextView>(R.id.tv_bar_title).text = getString(R.string.servers)
        findViewById<View>(R.id.view_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_bar_bg).setOnClickListener(this)

        findViewById<WrapRecyclerView>(R.id.rvContent).apply {
            layoutManager = LinearLayoutManager(getActivityContext())
            itemAnimator = DefaultItemAnimator()
            adapter = serverAdapter
        }
        serverAdapter.setOnItemClickListener(ServerSelectListener(this))
        // The buttons stay disabled until showCountries decides whether a speed test must run
        // first.
        setControlsEnabled(false)
        findViewById<ImageView>(R.id.img_click_speed).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_click_sort).setOnClickListener(this)
        findViewById<View>(R.id.view_top).setOnClickListener(this)
        findViewById<View>(R.id.view_bottom).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_testing_stop).setOnClickListener(this)
        findViewById<ContentLoadingProgressBar>(R.id.progress_bar).show()
        findViewById<RelativeLayout>(R.id.layout_loading).visibility = View.VISIBLE

        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        // Tints the spinner's indeterminate drawable with the app's progress colour.
        progressBar.indeterminateDrawable.setColorFilter(ContextCompat.getColor(this, R.color.progress_bar), PorterDuff.Mode.MULTIPLY)

        // Starts the first presenter request for this screen.
        withPresenter(ServerAdLambda(3, this))

        AdManager().showAd(APP.getAppContext(), AdPosition.MAIN_BACK_AD)

        Analytics.getInstance().logEvent("choose_show")
    }

    override fun onDestroy() {
        super.onDestroy()

        serverAdapter.release()
        pointerAnimation?.cancel()
        findViewById<ImageView>(R.id.img_pointer).clearAnimation()
    }

    /**
     * With false, this stops the pointer and hides the "Testing speed" bar. With true, it shows
     * the bar and starts a rotation built once and reused: 1000 ms per turn, linear, repeating
     * forever.
     */
    private fun setScanAnimation(run: Boolean) {
        if (!run) {
            findViewById<ImageView>(R.id.img_pointer).clearAnimation()
            findViewById<ConstraintLayout>(R.id.layout_ani_bar).visibility = View.GONE
            return
        }
        findViewById<ConstraintLayout>(R.id.layout_ani_bar).visibility = View.VISIBLE
        if (pointerAnimation == null) {
            pointerAnimation = RotatingArrowAnimation()
            pointerAnimation?.duration = 1000
            pointerAnimation?.repeatCount = Animation.INFINITE
            pointerAnimation?.interpolator = LinearInterpolator()
        }
        findViewById<ImageView>(R.id.img_pointer).startAnimation(pointerAnimation)
    }

    /**
     * Shows the empty-state view instead of the list. Its retry link is wired once to onClick,
     * which hides the view again and asks the presenter to reload. The controls stay disabled
     * meanwhile.
     */
    override fun showLoading() {
        if (noServerView == null) {
            noServerView = findViewById(R.id.layout_no_server)
            noServerView!!.findViewById<TextView>(R.id.tv_tip).text = getString(R.string.no_server_tip)
            val retryView: TextView? = noServerView!!.findViewById(R.id.tv_retry)
            retryView!!.text = Html.fromHtml(getString(R.string.server_refresh))
            retryView.setOnClickListener(this)
        }
        noServerView!!.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_loading).visibility = View.GONE
        setControlsEnabled(false)
    }

    override fun hideLoading() {
        findViewById<RelativeLayout>(R.id.layout_loading).visibility = View.GONE
    }

    /**
     * Connected: with no cached "speed_test_result", the controls are enabled. A cached result is
     * reused through connect(false, result) only when adShown matches the stored
     * "user_state_speed"; otherwise the controls are enabled. Not connected: forceSpeed or a
     * missing or mismatched cache starts a fresh test. For example, adShown false and a stored
     * true is a mismatch, which leads to connect(true).
     */
    override fun showCountries(list: List<CountryMode>) {
        val mutableNodeList = ItemHelperFactory.toTreeItems(list, null)
        serverAdapter.getItemManager().setItems(mutableNodeList)

        val testResult: String? = MainConfig.getInstance().preferences.getString("speed_test_result", "")

        if (AppSettings.isConnected()) {
            if (testResult == null || testResult.isEmpty()) {
                setControlsEnabled(true)
            } else {
                val currentMode = MainConfig.getInstance().getBoolean("user_state_speed", false)
                if (adShown == currentMode) {
                    connect(false, testResult)
                } else {
                    setControlsEnabled(true)
                }
            }
        } else {
            if (forceSpeed) {
                forceSpeed = false
                connect(true)
                return
            }
            if (testResult == null || testResult.isEmpty() || adShown != MainConfig.getInstance().getBoolean("user_state_speed", false)) {
                connect(true)
            } else {
                connect(false, testResult)
            }
        }
    }

    /**
     * The arguments are not read. Calls five, ten and so on reset the counter and refresh the
     * adapter.
     */
    override fun showServerInfo(domain: String, name: String, selection: Int) {
        if (failCount.incrementAndGet() == 5) {
            failCount.set(0)
            serverAdapter.refresh()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.view_back -> this.onBackPressed()
            R.id.img_click_speed -> {
                val speedTestAction = SpeedTestClickAction(this)
                // When offline, the network tip is shown and nothing else happens. Without a proxy
                // connection the test starts at once. With one, a confirm dialog appears first,
                // and its confirm button passes the same test action on.
                if (!checkNetwork()) {
                    if (!AppSettings.isConnected()) {
                        speedTestAction.invoke()
                    } else {
                        if (speedAdView == null) {
                            val stubSpeedView = findViewById<ViewStub>(R.id.stub_speed_ad)
                            speedAdView = stubSpeedView.inflate()
                            speedAdView!!.findViewById<TextView>(R.id.dialog_content).text = getString(R.string.disconnect_refresh)
                            val btnConfirm = speedAdView!!.findViewById<TextView>(R.id.btn_i_confirm)
                            btnConfirm.text = getString(R.string.ok)
                            btnConfirm.setTextColor(ContextCompat.getColor(this, R.color.green_trial_light))
                            speedAdView!!.visibility = View.VISIBLE
                            speedAdView!!.findViewById<TextView>(R.id.btn_i_cancel).setOnClickListener(HideSpeedAdClickListener(this))
                            speedAdView!!.findViewById<TextView>(R.id.btn_i_confirm).setOnClickListener(DisconnectClickListener(this, speedTestAction))
                        }

                        speedAdView!!.visibility = View.VISIBLE
                        // After an ad has been shown, the ad slot is hidden. Otherwise the
                        // presenter loads one into it.
                        if (adShown) {
                            speedAdView!!.findViewById<View>(R.id.layout_ad).visibility = View.GONE
                        } else {
                            val adLayout = speedAdView!!.findViewById<View>(R.id.layout_ad)
                            withPresenter(ServerAdLambda(0, adLayout))
                        }
                    }
                }
            }
            R.id.img_click_sort -> {
                val navigationView = findViewById<ConstraintLayout>(R.id.layout_navigation)
                // Toggles the sort menu. view_top and view_bottom below then pick mode true or
                // false, and tapping the title bar closes the menu.
                val isVisible = findViewById<ConstraintLayout>(R.id.layout_navigation).visibility == View.VISIBLE
                navigationView.visibility = if (isVisible) View.GONE else View.VISIBLE
            }
            R.id.view_top -> switchMode(true, false)
            R.id.view_bottom -> switchMode(false, false)
            R.id.img_testing_stop -> {
                // A stop request made while offline is ignored.
                if (checkNetwork()) return
                withPresenter(ServerActions.stopTest)
            }
            R.id.title_bar_bg -> {
                findViewById<ConstraintLayout>(R.id.layout_navigation).visibility = View.GONE
            }
            R.id.tv_retry -> {
                noServerView?.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layout_loading).visibility = View.VISIBLE
                withPresenter(ServerAdLambda(2, this))
            }
        }
    }

    /**
     * forceNew skips the connecting check, so a forced test runs even while another is in
     * progress. A null or empty cachedValue also starts a fresh test. Every path disables the
     * controls and sets CityItem.isShowingSpeed first.
     */
    fun connect(forceNew: Boolean = false, cachedValue: String? = "") {
        if (!forceNew && connecting) return
        connecting = true
        CityItem.isShowingSpeed = true
        setControlsEnabled(false)

        val startSpeedAction = StartSpeedTestAction(this)
        if (forceNew) {
            startSpeedAction.invoke()
        }
        else if (cachedValue == null || cachedValue.isEmpty()) {
            startSpeedAction.invoke()
        }
        else {
            // The cached speeds are applied, with startSpeedAction passed along as the fallback when
            // there are none.
            val applyLastSpeeds = LastSpeedsApplier(this, cachedValue, startSpeedAction)
            withPresenter(applyLastSpeeds)
        }
    }

    fun switchModeDefault(showDialog: Boolean = true, delay: Boolean = false, immediateApply: Boolean = false) {
        // connecting is set without any check, so later connect(false) calls return early until
        // setLoading(false) clears it. runOnUiThread runs the task at once on the UI thread and
        // posts it from any other thread.
        connecting = true
        runOnUiThread(DelayedRefreshTask(this, delay, immediateApply))
        if (showDialog) {
            withPresenter(ServerActions.afterRefresh)
        }
    }

    /**
     * The dialog view and its cancel listener are set up once. The confirm listener is set again
     * on every call, so it always carries the latest forceNew action.
     */
    private fun showSwitchAdDialog(forceNew: () -> Unit) {
        if (switchAdView == null) {
            val stubSwitchAd = findViewById<ViewStub>(R.id.stub_switch_ad)
            switchAdView = stubSwitchAd.inflate()
            switchAdView!!.findViewById<TextView>(R.id.dialog_content).text = getString(R.string.disconnect_change_server)
            switchAdView!!.visibility = View.VISIBLE
            switchAdView!!.findViewById<TextView>(R.id.btn_i_cancel).setOnClickListener(CancelSwitchClickListener(this))
        }
        val btnConfirm = switchAdView!!.findViewById<TextView>(R.id.btn_i_confirm)
        btnConfirm.setOnClickListener(DisconnectSwitchClickListener(this, forceNew))
        switchAdView!!.visibility = View.VISIBLE
        // Once an ad has been shown, the ad area stays hidden. Otherwise a native ad is loaded into
        // it.
        if (adShown) {
            switchAdView!!.findViewById<View>(R.id.layout_ad).visibility = View.GONE
        } else {
            val adLayout = switchAdView!!.findViewById<View>(R.id.layout_ad)
            withPresenter(ServerAdLambda(1, adLayout))
        }
        Analytics.getInstance().logEvent("switch_city_show")
    }

    fun finishWithResult() {
        // Result code 2 is returned to whichever screen started this one.
        setResult(2)
        finish()
    }

    /**
     * Shows a dialog built from layout_dialog_to_watch. The close button's listener gets only the
     * dialog, while the watch button's listener gets forceNew and the dialog.
     */
    private fun showWatchVideoDialog(forceNew: () -> Unit) {
        // The click listeners read the dialog through this shared reference once it is built
        val dialog = Ref.ObjectRef<CenterDialog?>()
        dialog.element = CenterDialog.Builder(this)
                .setContentView(R.layout.layout_dialog_to_watch)
                .setDefaultWidth()
                .setClickListener(R.id.img_dialog_watch_close, DismissDialogListener(dialog))
                .setClickListener(R.id.btn_alert_watch, RunAndDismissListener(forceNew, dialog))
                .build()
        dialog.element?.show()

        // log
        Analytics.getInstance().logEvent("notime_video_0_show")
    }

    interface CityClickListener {
        /**
         * Receives a type string together with the chosen city entry.
         */
        fun onCitySelected(type: String, cityMode: CountryMode.CityMode)
    }

    override fun getActivity(): android.app.Activity = this

    /** Runs a presenter action now. */
    fun withPresenter(action: (ServersPresenter) -> Unit) = action(presenter)

    /**
     * Static accessors that let outside helpers read and change this activity's fields and call
     * its private methods.
     */
    companion object {
        @JvmStatic
        fun getSwitchAdView(activity: ServersActivity) = activity.switchAdView

        @JvmStatic
        fun getSpeedAdView(activity: ServersActivity) = activity.speedAdView

        @JvmStatic
        fun getNetworkTipView(activity: ServersActivity) = activity.networkTipView

        @JvmStatic
        /** The speed test's loading state; once it ends, the "Testing speed" bar hides. */
        fun setLoading(activity: ServersActivity, loading: Boolean) {
            // Only false touches the animation. A true value leaves the bar as it is, and
            // setScanAnimation starts it separately.
            activity.connecting = loading
            if (!loading) activity.setScanAnimation(false)
        }

        @JvmStatic
        fun getServerAdapter(activity: ServersActivity) = activity.serverAdapter

        @JvmStatic
        fun getListCallback(activity: ServersActivity) = activity.listCallback

        @JvmStatic
        fun isAdShown(activity: ServersActivity) = activity.adShown

        @JvmStatic
        fun canUseLimited(activity: ServersActivity) = activity.incentiveEnabled

        @JvmStatic
        fun requestUnlock(activity: ServersActivity, action: () -> Unit) = activity.showWatchVideoDialog(action)

        @JvmStatic
        fun setBusy(activity: ServersActivity, busy: Boolean) {
            // Clearing this lets the next switchMode call go ahead.
            activity.busy = busy
        }

        @JvmStatic
        fun setScanAnimation(activity: ServersActivity, run: Boolean) = activity.setScanAnimation(run)

        @JvmStatic
        fun showSwitchAdDialog(activity: ServersActivity, action: () -> Unit) = activity.showSwitchAdDialog(action)

        // @JvmOverloads makes the trailing defaults usable from Java as shorter overloads.
        @JvmStatic
        @JvmOverloads
        fun switchModeDefault(activity: ServersActivity, showDialog: Boolean = true, delay: Boolean = false, immediateApply: Boolean = false) =
            activity.switchModeDefault(showDialog, delay, immediateApply)
    }
}
