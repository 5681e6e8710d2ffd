/*
 * Drives the home screen through ConnectPresenter: clicks and activity results call into the
 * presenter, and the presenter answers through the ConnectCallback and Callback methods to redraw
 * the button, texts, overlay panels and ads. Each overlay is shown by making it visible and
 * pushing it on viewStack, so a back press closes the top one before leaving the screen.
 * serverInfo holds the chosen server, with selected meaning a smart connect. AppSettings.state is
 * read as the service state on each refresh.
 */
package com.tools.proxy.free.home.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import ads.config.AdManager
import app.account.AccountConfig
import app.ad.stats.AbstractNativeAd
import app.config2.MainConfig
import app.config2.ProfileConfig
import app.config2.ServerState
import app.home.listener.BindAdAction
import app.home.listener.Callback
import app.home.listener.CloseSignDialogClickListener
import app.home.listener.ConnectCallback
import app.home.listener.ConnectPresenter
import app.home.listener.ConnectServerAction
import app.home.listener.DisconnectCancelListener
import app.home.listener.DisconnectConfirmListener
import app.home.listener.HideForbiddenTipListener
import app.home.listener.HideRewardNativeListener
import app.home.listener.RewardClaimClickListener
import app.home.listener.RewardTripleClickListener
import app.home.listener.SwitchProtocolCancelListener
import app.home.listener.SwitchProtocolConfirmListener
import app.home.listener.UpgradeClickListener
import app.proxy.notify.AppSettings
import app.shell.dialog.CenterDialog
import app.ui.connect.button.ViewStack
import app.vpn.proxy.core.home.VideoDialogHelper
import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.ui.activity.DarkmagicMVPAppCompatActivity
import com.proxy.connect.core.bg.BaseService
import com.tools.proxy.free.ad.AdFrameLayout
import com.tools.proxy.free.ad.adenum.AdPosition
import com.tools.proxy.free.connect.api.entity.AnnouncementInfo
import com.tools.proxy.free.connect.api.entity.UpgradeInfo
import com.tools.proxy.free.home.view.ConnectButton
import com.tools.proxy.free.location.ui.ServersActivity
import com.tools.proxy.free.slide.IPActivity
import com.tools.proxy.free.slide.MenuActivity
import com.tools.proxy.free.slide.SpeedActivity
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.MainAction

/**
 * The home screen: the connect button and the chosen server, the remaining premium time, the main
 * native ad, and the panels and dialogs of the connect flow. The work is done by ConnectPresenter.
 */
class MainActivity : DarkmagicMVPAppCompatActivity<ConnectPresenter>(), ConnectCallback, Callback,
    View.OnClickListener {

    companion object {
        /**
         * onActivityResult tells results from the menu and the server list apart by resultCode
         * alone, not by these request codes.
         */
        const val REQUEST_SERVERS = 1
        const val REQUEST_MENU = 2
    }

    /**
     * Overlay panels are pushed here when shown; onBackPressed and resetUi call hideTopView, whose
     * true result means a panel was closed.
     */
    val viewStack = ViewStack()
    var disconnectAdView: View? = null
    var forbiddenView: View? = null
    var rewardNativeView: View? = null
    var protocolAdView: View? = null
    var countDownTimer: CountDownTimer? = null
    var rewardAd: AdManager? = null
    /**
     * Starting with selected true makes the label show the smart location, and makes a connect
     * click start a smart connect, until a server is picked.
     */
    private val serverInfo = ServerState().apply { selected = true }
    private var upgradeView: View? = null
    /**
     * True only between onResume and onPause; the presenter reads it through isActive.
     */
    private var active = false

    override fun createPresenter() = ConnectPresenter(this)

    override fun getLayoutId() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate creates the presenter and inflates the layout, so the lookups below find
        // their views and the presenter is ready.
        super.onCreate(savedInstanceState)
        disconnectAdView = findViewById(R.id.layout_disconnect_tip)
        forbiddenView = findViewById(R.id.layout_forbidden_tip)
        rewardNativeView = findViewById(R.id.layout_reward_native)
        protocolAdView = findViewById(R.id.layout_protocol_tip)
        // These five controls share onClick; the overlay buttons below get listener objects that
        // hold this activity.
        for (id in intArrayOf(R.id.connect_button, R.id.btn_menu, R.id.layout_server, R.id.btn_ip, R.id.btn_speed)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        findViewById<View>(R.id.btn_disconnect_confirm).setOnClickListener(DisconnectConfirmListener(this))
        findViewById<View>(R.id.btn_disconnect_cancel).setOnClickListener(DisconnectCancelListener(this))
        findViewById<View>(R.id.btn_forbidden_ok).setOnClickListener(HideForbiddenTipListener(this))
        findViewById<View>(R.id.btn_reward_close).setOnClickListener(HideRewardNativeListener(this))
        findViewById<View>(R.id.btn_protocol_cancel).setOnClickListener(SwitchProtocolCancelListener(this))
        showServer()
        // The launching intent is checked here; intents that arrive later, while the activity
        // exists, come through onNewIntent.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        active = true
        // Each return to the screen rechecks the network and the service state, shows the stored
        // premium seconds (0 selects them), and may open the daily gift dialog.
        presenter.checkNetwork()
        presenter.syncServiceState()
        updateRemainingTime(0)
        showDailyGift()
    }

    override fun onPause() {
        super.onPause()
        active = false
    }

    /** A reward notification (LOAD_AD) offers a video for more time. */
    private fun handleIntent(intent: Intent) {
        if (intent.action == "com.tools.proxy.free.LOAD_AD") {
            // Seconds stored by ReportManager, formatted by the presenter for the dialog text.
            val left = com.core.vpn.service.manager.ReportManager.getInstance().getDuration()
            VideoDialogHelper.INSTANCE.showDialog(this, getString(R.string.less_premium_duration, presenter.formatDuration(left))) {
                // Only the dialog answer 2 loads a rewarded ad; any other answer does nothing.
                if (it == 2) presenter.adManager.loadRewardAd(false)
            }
        }
    }

    fun handleAction(action: MainAction) {
        // Any other action is ignored.
        if (action == MainAction.DEFAULT) refreshView()
    }

    fun getServerInfo(): ServerState = serverInfo

    /**
     * Lets helper action objects, such as ConnectServerAction, run against the presenter.
     */
    fun runConnectAction(action: (ConnectPresenter) -> Unit) = action(presenter)

    /** The x3 daily gift: the seconds are granted as reward time. */
    fun claimReward(seconds: Int, flag: Boolean) {
        // The granted seconds go to the presenter's scheduleAutoDisconnect, and with flag set the
        // presenter also gets setRemainVideo(true).
        presenter.scheduleAutoDisconnect(seconds)
        if (flag) presenter.setRemainVideo(true)
    }

    /** A stop of the running connection; with premium it connects again afterwards. */
    @JvmOverloads
    fun reconnect(premium: Boolean, entrance: String = "reconnect") =
        runConnectAction(ConnectServerAction(this, premium, entrance))

    /**
     * A new proxy mode; unless confirmed, a running connection asks first, since the mode takes
     * effect on the next connect.
     */
    override fun selectProtocol(mode: String, confirmed: Boolean) {
        if (!confirmed && AppSettings.isServiceRunning()) {
            // The confirm listener is rebuilt on each request with the new mode, so the panel
            // always confirms the latest choice.
            findViewById<View>(R.id.btn_protocol_confirm).setOnClickListener(SwitchProtocolConfirmListener(this, mode))
            protocolAdView?.visibility = View.VISIBLE
            viewStack.views.push(protocolAdView)
            return
        }
        // With no running service, or once confirmed, the mode is stored at once.
        ProfileConfig.getInstance().setProxyMode(mode)
    }

    /**
     * Any VIP level other than the string free counts as premium.
     */
    override fun isPremium() = AccountConfig.getInstance().getVipLevel() != "free"

    override fun onClick(view: View) {
        when (view.id) {
            R.id.connect_button -> onConnectClick()
            R.id.btn_menu -> startActivityForResult(Intent(this, MenuActivity::class.java), REQUEST_MENU)
            R.id.layout_server -> startActivityForResult(Intent(this, ServersActivity::class.java), REQUEST_SERVERS)
            R.id.btn_ip -> startActivity(Intent(this, IPActivity::class.java))
            R.id.btn_speed -> startActivity(Intent(this, SpeedActivity::class.java))
        }
    }

    /** Connected: the disconnect tip asks first. Otherwise a smart or a chosen-server connect. */
    private fun onConnectClick() {
        // Order matters. A connected service opens the disconnect tip, and a service AppSettings
        // reports as running in any other state ignores the click. Otherwise selected starts a
        // smart connect, and a chosen server goes through reconnect without premium.
        when {
            AppSettings.state == BaseService.State.Connected -> {
                disconnectAdView?.visibility = View.VISIBLE
                viewStack.views.push(disconnectAdView)
            }
            AppSettings.isServiceRunning() -> return
            serverInfo.selected -> presenter.startSmartConnect("home")
            else -> reconnect(false, "home")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The VPN permission answer is handled before any other result. A refusal sets the shared
        // state to Stopped and redraws without animation or toast.
        if (requestCode == app.vpn.proxy.core.home.AdManager.REQUEST_VPN) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.adManager.onVpnPrepared()
            } else {
                AppSettings.state = BaseService.State.Stopped
                updateState(BaseService.State.Stopped, false, false)
            }
            return
        }
        // 1 carries a chosen server, 5 opens the system VPN settings, 6 passes the stored proxy
        // mode back through selectProtocol (which asks first while the service runs), and 2 loads
        // a rewarded ad; other codes are ignored.
        when (resultCode) {
            1 -> if (data != null) selectServer(data)
            5 -> startActivity(Intent("android.net.vpn.SETTINGS"))
            6 -> selectProtocol(ProfileConfig.getInstance().proxyMode, false)
            2 -> presenter.adManager.loadRewardAd(false)
        }
    }

    /** The server chosen on the server list or a web page; connected to unless told not to. */
    private fun selectServer(data: Intent) {
        // A smart choice clears the name, so showServer falls back to the smart-location label.
        serverInfo.selected = data.getBooleanExtra("key_select_smart", false)
        serverInfo.serverName = if (serverInfo.selected) null else data.getStringExtra("key_server")
        serverInfo.serverIp = data.getStringExtra("key_location_id")
        serverInfo.serverUrl = data.getStringExtra("key_special_flag")
        serverInfo.setRemark(data.getStringExtra("key_server_tag") ?: "")
        showServer()
        // With key_choose_not_connect the label is updated but no connection starts.
        if (data.getBooleanExtra("key_choose_not_connect", false)) return
        if (serverInfo.selected) {
            presenter.startSmartConnect("servers")
        } else {
            presenter.connectToServer(serverInfo, AppSettings.isServiceRunning(), "servers")
        }
    }

    /** The city a smart connect picked. */
    override fun selectServer(countryCode: String, cityName: String) {
        // Only the name changes and selected stays true, so the next click still runs a smart
        // connect.
        serverInfo.serverName = cityName
        showServer()
    }

    private fun showServer() {
        // A null name means a smart connect.
        findViewById<TextView>(R.id.tv_server).text = serverInfo.serverName ?: getString(R.string.smart_location)
    }

    /** The daily gift dialog, once a day (APP clears gift_everyday on a new day). */
    private fun showDailyGift() {
        val config = MainConfig.getInstance()
        // The flag is set before the dialog shows, so the dialog opens at most once until the flag
        // is cleared, however it is closed.
        if (config.getBoolean("gift_everyday", false)) return
        config.putBoolean("gift_everyday", true)
        // The holder is filled after the listeners are built, so each listener reaches the dialog
        // through element once build() returns.
        val dialog = Ref.ObjectRef<CenterDialog?>()
        dialog.element = CenterDialog.Builder(this)
            .setContentView(R.layout.layout_dialog_sign)
            .setDefaultWidth()
            .setClickListener(R.id.btn_sign_get, RewardClaimClickListener(this, dialog))
            .setClickListener(R.id.btn_sign_triple, RewardTripleClickListener(this, dialog))
            .setClickListener(R.id.img_sign_close, CloseSignDialogClickListener(dialog))
            .build()
        dialog.element?.show()
    }

    override fun onBackPressed() {
        // Back first closes the top overlay; only when none is open does the activity handle it.
        if (viewStack.hideTopView()) return
        super.onBackPressed()
    }

    override fun onEvent() = refreshView()

    override fun getActivity(): Activity = this

    override fun updateProgress(progress: Int) = updateProgress(progress, false)

    /** The connect button's ring; 0 resets it. */
    override fun updateProgress(progress: Int, animate: Boolean) {
        // animate is not used; the ring jumps straight to the value.
        findViewById<ConnectButton>(R.id.connect_button).setProgress(progress.toFloat())
    }

    override fun updateConnectedTime(time: Long) {
        // time is in milliseconds, so 95000 becomes 95 seconds for formatDuration. The same
        // tv_time field is written by updateRemainingTime, and the last call wins.
        findViewById<TextView>(R.id.tv_time).text = presenter.formatDuration((time / 1000).toInt())
    }

    override fun showNativeAd(ad: AbstractNativeAd) {
        val layoutAd = findViewById<View>(R.id.layout_ad)
        // BindAdAction fills the main ad container with the ad under the MAIN_NATIVE placement.
        BindAdAction(presenter, layoutAd, layoutAd.findViewById(R.id.ad_container), AdPosition.MAIN_NATIVE)(ad)
    }

    override fun updateState(state: BaseService.State, animate: Boolean, notify: Boolean) {
        findViewById<ConnectButton>(R.id.connect_button).setState(state, animate)
        findViewById<TextView>(R.id.tv_state).text = getString(
            when (state) {
                BaseService.State.Connecting -> R.string.connecting
                BaseService.State.Connected -> R.string.connected
                BaseService.State.Stopping -> R.string.disconnecting
                else -> R.string.disconnected
            }
        )
        // The tip shows only when no connection is active or under way.
        setTipVisible(state == BaseService.State.Idle || state == BaseService.State.Stopped)
        // The success toast needs notify, which onConnectSuccess passes and refreshes do not.
        if (notify && state == BaseService.State.Connected) showMessage(getString(R.string.connect_succeed))
    }

    override fun showUpgrade(upgradeInfo: UpgradeInfo) {
        // The stub can be inflated only once, so later calls reuse the stored view.
        if (upgradeView == null) upgradeView = findViewById<ViewStub>(R.id.stub_upgrade).inflate()
        // Only the first note of contents is shown.
        val notice = upgradeInfo.contents[0]
        findViewById<TextView>(R.id.upgrade_tip).text = notice.title
        findViewById<TextView>(R.id.upgrade_content).text = notice.content
        val listener = UpgradeClickListener(this)
        findViewById<Button>(R.id.btn_upgrade).setOnClickListener(listener)
        upgradeView!!.visibility = View.VISIBLE
        // A forced upgrade can't be closed.
        if (upgradeInfo.update == "force") {
            findViewById<ImageView>(R.id.upgrade_close).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.upgrade_close).setOnClickListener(listener)
            // Only a skippable upgrade goes on viewStack, so only it can be closed with back.
            viewStack.views.push(upgradeView)
        }
    }

    override fun showMessage(message: String) = showMessage(message, false)

    /** A titled message shows in the tip panel. */
    override fun showMessage(title: String, message: String) {
        // The forbidden-tip panel is reused for any titled message.
        findViewById<TextView>(R.id.tv_forbidden_title).text = title
        findViewById<TextView>(R.id.tv_forbidden_content).text = message
        forbiddenView?.visibility = View.VISIBLE
        viewStack.views.push(forbiddenView)
    }

    override fun showMessage(message: String, longDuration: Boolean) =
        Toast.makeText(this, message, if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()

    override fun setConnectEnabled(enabled: Boolean) {
        findViewById<View>(R.id.connect_button).isEnabled = enabled
    }

    /** The premium time left (ms, or 0 for the stored count) beside the server. */
    override fun updateRemainingTime(time: Long) {
        // A time of 0 or less reads the stored seconds from ReportManager; 3600000 ms becomes 3600
        // seconds.
        val seconds = if (time > 0) (time / 1000).toInt() else com.core.vpn.service.manager.ReportManager.getInstance().getDuration()
        findViewById<TextView>(R.id.tv_time).text = getString(R.string.reward_rest_total, presenter.formatDuration(seconds))
    }

    override fun updateNativeAd(ad: AbstractNativeAd?) {
        if (ad != null) showNativeAd(ad)
    }

    /**
     * Loading and busy both just disable the connect button.
     */
    override fun setLoading(loading: Boolean) = setConnectEnabled(!loading)

    /** The reward native panel, with its ad. */
    override fun showResultAd(ad: AbstractNativeAd) {
        // Without the panel in the layout, nothing is shown.
        val panel = rewardNativeView ?: return
        panel.visibility = View.VISIBLE
        viewStack.views.push(panel)
        val adFrame = panel.findViewById<AdFrameLayout>(R.id.ad_container)
        BindAdAction(presenter, panel, adFrame, AdPosition.REWARD_RESULT_NATIVE_AD)(ad)
    }

    override fun setTipVisible(visible: Boolean) {
        findViewById<View>(R.id.tv_tip).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun isConnected() = AppSettings.isConnected()

    /**
     * Connect events animate the button; a fail and a disconnect both draw Stopped, and only a
     * success adds the toast.
     */
    override fun onConnectStart() = updateState(BaseService.State.Connecting, true, false)

    override fun onConnectSuccess() = updateState(BaseService.State.Connected, true, true)

    override fun onConnectFail() = updateState(BaseService.State.Stopped, true, false)

    override fun onDisconnect() = updateState(BaseService.State.Stopped, true, false)

    /**
     * Redraws from shared state: the server label, AppSettings.state without animation or toast,
     * and the stored premium seconds.
     */
    override fun refreshView() {
        showServer()
        updateState(AppSettings.state, false, false)
        updateRemainingTime(0)
    }

    override fun isActive() = active

    override fun showConnected() = updateState(BaseService.State.Connected, false, false)

    override fun setBusy(busy: Boolean) = setConnectEnabled(!busy)

    override fun resetUi() {
        // Only the topmost overlay is closed.
        viewStack.hideTopView()
        refreshView()
    }

    override fun notifyStopped() = updateState(BaseService.State.Stopped, false, false)

    override fun finishSession() {
        // The shared state is set to Stopped first, so refreshView draws the stopped button.
        AppSettings.state = BaseService.State.Stopped
        refreshView()
    }

    /** The notice answer {code, msg, result: AnnouncementInfo}; an announcement shows once. */
    override fun showAnnouncement(notice: String) {
        // Malformed JSON or a missing result object ends quietly, with nothing shown.
        val result = try {
            JSONObject(notice).optJSONObject("result")
        } catch (e: Exception) {
            null
        } ?: return
        // The result object is parsed whole with Gson, whereas AnnouncementInfo.fromJson takes an
        // array.
        val info = com.google.gson.Gson().fromJson(result.toString(), AnnouncementInfo::class.java)
        presenter.showAnnouncement(info)
    }
}
