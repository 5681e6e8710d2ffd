/*
 * Drives the home screen's VPN connect panel. It listens to app-wide events, binds to the VPN
 * service, and turns service state changes into view actions dispatched to the callback. A request
 * flows from the entrance-level connectToServer through onStartConnectRequest to the two-argument
 * connectToServer, which calls ServerApiManager.connectServer; failures come back into
 * onConnectFailed and handleConnectFailure. To replace a running connection, smartConnect is set
 * and stopVpnService is called, and the Stopped branch of onStateChanged then starts the new
 * connection. onCreate registers receivers and binds the service, and onDestroy undoes the same
 * registrations and parks unused ads in the shared ad cache.
 */
package app.home.listener

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast
import app.connect.aidl.FreeService
import app.connect.service.ServiceController as ServiceCallback
import app.connect.service.VpnConnection
import app.proxy.notify.AppSettings
import com.core.vpn.service.manager.ReportManager
import com.framework.base.event.EventBus
import lib.frame.core.log.LogDirectory as Logger
import com.framework.base.mvp.presenter.BasePresenter
import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.DarkmagicApplication
import com.proxy.connect.core.bg.BaseService
import com.tools.proxy.free.ad.AdFrameLayout
import com.tools.proxy.free.ad.adenum.AdPosition
import com.tools.proxy.free.base.APP
import com.tools.proxy.free.connect.StatisticFilter
import com.tools.proxy.free.connect.api.entity.AnnouncementInfo
import app.account.AccountConfig
import ads.config.AdManager as AdLoader
import app.ad.stats.AbstractNativeAd
import app.config.MainRoute
import app.shell.analytics.Analytics
import app.shell.dialog.MessageDialog
import com.vpn.proxy.app.data.api.ConnectStats
import app.vpn.network.ServerApiManager
import app.config2.MainConfig
import app.config2.ProfileConfig
import app.config2.ServerState
import app.vpn.proxy.core.home.AdManager
import app.vpn.proxy.core.home.BackAdListener
import app.vpn.proxy.core.home.MainNativeAdListener
import app.vpn.proxy.core.home.NativeAdCallback
import app.vpn.proxy.core.home.VideoDialogHelper
import app.home.config.HomeConfig

import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import unnamed.ConnectActionLambda
import unnamed.ConnectResultCallback
import core.client.proxy.app.home.listener.ConnectSelectedTask
import core.client.proxy.app.home.listener.ConnectSmartTask
import unnamed.IpListParser
import unnamed.LogoutCallback
import unnamed.ServiceStateAction
import unnamed.StatisticFilterAction
import unnamed.UpgradeHandler

/**
 * Presenter that is also the service callback, so the bound VpnConnection reports state, remaining
 * time and binding straight into this object.
 */
class ConnectPresenter(val callback: ConnectCallback) :
    BasePresenter<ConnectCallback>(callback), ServiceCallback {
    /**
     * Read once from the callback at construction; every dialog, string lookup and host lookup in
     * this class uses it.
     */
    val activity: Activity = callback.activity
    /**
     * A Handler built with no Looper argument attaches to the constructing thread's looper, and it
     * is passed to the service connection.
     */
    val handler: Handler = Handler()
    val serviceBinder = VpnConnection(handler, true)
    /**
     * The ad manager keeps a reference back to this presenter and dispatches view actions through
     * it, as onStop does via manager.presenter.
     */
    val adManager = AdManager(this)
    /**
     * Set from serverInfo.selected in the entrance-level connectToServer and forced true by
     * startSmartConnect. It decides whether a reconnect after Stopped, and a retry through
     * connect(), goes through tryNextSmartServer or reconnects the stored host.
     */
    var smartMode = false
    /**
     * Set true in onStartConnectRequest only when autoSmartServer is requested while connected,
     * and reset by the entrance-level connectToServer. The Stopped reconnect passes it as the
     * isSmartConnection flag.
     */
    var pendingStart = false

    // Reconnect once the running connection has stopped.
    var smartConnect = false

    /**
     * Sent as a JSON array with each smart server-list request; cleared when a smart search starts
     * or restarts. A null value sends an empty array.
     */
    var serverIds: ArrayList<String>? = ArrayList()
    /**
     * Counts smart attempts since startSmartConnect reset it to zero; it appears in the cancel
     * message when a stop is pending.
     */
    var retryCount = 0
    @JvmField var inForeground = false

    companion object {
        /**
         * Companion state, so it is shared by all presenter instances. checkNetwork runs its check
         * only while this is false, and onCreate clears it so each new screen checks once.
         */
        var checked = false
        var source = ""
    }

    /**
     * Registers this presenter for the panel events first; the ad manager's two events are
     * registered only after ads are enabled.
     */
    override fun onCreate(savedInstance: Bundle?) {
        EventBus.register(
            "com.darkmagic.android.framework.message.event.ACTION_network_state_changed",
            this::onReceive
        )
        EventBus.register(
            "com.darkmagic.android.framework.message.event.ACTION_tip_relogin",
            this::onReceive
        )
        EventBus.register(
            "com.darkmagic.android.framework.message.event.ACTION_main_panel_config",
            this::onReceive
        )
        EventBus.register(
            "com.darkmagic.android.framework.message.event.ACTION_connect_vpn",
            this::onReceive
        )
        EventBus.register(
            "com.darkmagic.android.framework.message.event.ACTION_stop_vpn",
            this::onReceive
        )
        EventBus.register(
            "com.darkmagic.android.framework.message.event.ACTION_app_backstage",
            this::onReceive
        )
        // Binds the service with the randomized auto-disconnect delay in milliseconds; this object
        // receives onBind and onStateChanged.
        serviceBinder.connect(activity, getAutoDisconnectDelay(), this)
        adManager.enabled = true
        EventBus.register(
            "com.darkmagic.android.framework.message.event.ACTION_vpn_prepare",
            adManager::onReceive
        )
        EventBus.register(
            "com.darkmagic.android.framework.message.event.ACTION_show_connect_ad",
            adManager::onReceive
        )
        // Lets the next checkNetwork call for this screen run its network test again.
        checked = false
        ServerApiManager.loadNotice(IpListParser(1, this))
        HomeConfig.getInstance().sync()
    }

    override fun onResume() {
        inForeground = true

        val manager = adManager
        AccountConfig.getInstance().refresh()
        // Clears the global ad pause, which has to happen before the fetches below.
        AdManager.setPaused(false)
        // The pending back-ad request is consumed once: the flag is cleared before the fetch, so a
        // second resume does not repeat it.
        if (AdManager.pendingBackAd) {
            AdManager.pendingBackAd = false
            manager.adLoader.fetchAd(APP.getAppContext(), AdPosition.MAIN_BACK_AD, BackAdListener(), true)
        }
        // Throttles the main native ad to one load per 60000 ms; for example, a load 30 seconds
        // ago is skipped and one 61 seconds ago is reloaded.
        if (System.currentTimeMillis() - manager.lastNativeLoadTime >= 60000L) {
            manager.adLoader.fetchAd(APP.getAppContext(), AdPosition.MAIN_NATIVE, MainNativeAdListener(manager), false)
        }
        // The dialog native ad is only prefetched while the service is running.
        if (AppSettings.isServiceRunning()) {
            manager.fetchAd(APP.getAppContext(), AdPosition.DIALOG_NATIVE)
        }
        // A connect ad already held is kept rather than replaced.
        if (manager.connectAd == null) {
            manager.fetchAd(APP.getAppContext(), AdPosition.CONNECT_AD)
        }
        manager.fetchAd(APP.getAppContext(), AdPosition.RESULT_NATIVE_AD)
        manager.fetchAd(APP.getAppContext(), AdPosition.LOADING_AD)
    }

    override fun onPause() {
        inForeground = false
    }

    /**
     * Cancels the ad countdown timer, clears its running flag so the ad manager sees no countdown,
     * and tells the view the timer stopped.
     */
    override fun onStop() {
        val manager = adManager
        manager.countDownTimer?.cancel()
        manager.countingDown = false
        manager.presenter.dispatch(ServiceStateAction.timerCanceled)
    }

    /**
     * Mirrors onCreate: each event registered there is unregistered here with the same action
     * string and handler reference.
     */
    override fun onDestroy() {
        EventBus.unregister(
            "com.darkmagic.android.framework.message.event.ACTION_network_state_changed",
            this::onReceive
        )
        EventBus.unregister(
            "com.darkmagic.android.framework.message.event.ACTION_tip_relogin",
            this::onReceive
        )
        EventBus.unregister(
            "com.darkmagic.android.framework.message.event.ACTION_main_panel_config",
            this::onReceive
        )
        EventBus.unregister(
            "com.darkmagic.android.framework.message.event.ACTION_connect_vpn",
            this::onReceive
        )
        EventBus.unregister(
            "com.darkmagic.android.framework.message.event.ACTION_stop_vpn",
            this::onReceive
        )
        EventBus.unregister(
            "com.darkmagic.android.framework.message.event.ACTION_app_backstage",
            this::onReceive
        )
        serviceBinder.disconnect(activity)
        val manager = adManager
        // Ads loaded but not yet shown are stored in the shared loader cache under their position
        // names, so a later screen can take them instead of loading again.
        manager.connectAd?.let {
            AdLoader.cache[AdPosition.CONNECT_AD.positionName] = it
        }
        manager.rewardNativeAd?.let {
            AdLoader.cache[AdPosition.REWARD_RESULT_NATIVE_AD.positionName] = it
        }
        manager.nativeAd?.let {
            AdLoader.cache[AdPosition.NATIVE_REWARD_FAILED.positionName] = it
        }
        manager.rewardedAd?.let {
            AdLoader.cache[AdPosition.REWARDED_AD.positionName] = it
        }
        EventBus.unregister(
            "com.darkmagic.android.framework.message.event.ACTION_vpn_prepare",
            manager::onReceive
        )
        EventBus.unregister(
            "com.darkmagic.android.framework.message.event.ACTION_show_connect_ad",
            manager::onReceive
        )

        // Drops queued messages and the handler's target, then clears the view and host, so
        // nothing posted later reaches the destroyed screen.
        val presenterHandler = mainHandler
        if (presenterHandler != null) {
            presenterHandler.removeCallbacksAndMessages(null)
            presenterHandler.target = null
        }
        mainHandler = null
        view = null
        host = null
    }

    /**
     * Reached through the connect-VPN event.
     */
    fun onConnectSuccess() {
        Analytics.getInstance().logEvent("connect_successful")
        // getAndSet clears the pending-stop flag atomically. A stop requested during connecting
        // turns the success into Stopped; otherwise state is synced from the service.
        if (AppSettings.pendingStop.getAndSet(false)) {
            AppSettings.state = BaseService.State.Stopped
        } else {
            AppSettings.syncState()
        }

    }


    override fun onBind(service: FreeService) {
        onServiceBound(service)
    }

    private fun onServiceBound(service: FreeService) {
        // Stays Idle when the remote service has died and getState throws DeadObjectException.
        var state = BaseService.State.Idle
        try {
            // getState returns an ordinal that indexes State.values(), so the service must report
            // values in the same order as the enum.
            state = BaseService.State.values()[service.getState()]
        } catch (ignored: DeadObjectException) {
        }

        // The view is updated before AppSettings.state is overwritten with the same state.
        dispatch(ConnectActionLambda(5, state))
        AppSettings.state = state
    }

    override fun onStateChanged(state: BaseService.State, msg: String?) {
        // The service message is written to the "connectLog" tag only when the logger is enabled.
        if (msg != null) {
            val logger = Logger
            if (logger.isEnabled()) {
                logger.log("connectLog", msg)
            }
        }
        when (state) {
            BaseService.State.Connected -> {
                // If the user asked to stop while connecting, Connected is not shown: state moves
                // to Stopping and an async logout follows. The early return also skips the
                // loadDefault dispatch at the end.
                if (AppSettings.pendingStop.get()) {
                    AppSettings.state = BaseService.State.Stopping
                    ServerApiManager.logoutAsync(callback = LogoutCallback.INSTANCE)
                    return
                } else {
                    AppSettings.state = BaseService.State.Connected
                    dispatch(ServiceStateAction.connectedState)
                }
            }
            // During a replace, Stopping is shown as Connecting, so the panel does not flash a
            // disconnected state between the two connections.
            BaseService.State.Stopping -> AppSettings.state =
                if (smartConnect) BaseService.State.Connecting else BaseService.State.Stopping
            BaseService.State.Stopped -> {
                // Any pending stop is settled once the service is really stopped.
                AppSettings.pendingStop.set(false)
                if (smartConnect) {
                    // smartConnect is one-shot and is cleared before reconnecting, so the next
                    // Stopped event ends the session instead of looping.
                    smartConnect = false
                    AppSettings.state = BaseService.State.Connecting
                    if (smartMode) {
                        // A fresh smart search starts with no excluded ids.
                        serverIds?.clear()
                        StatisticFilter.writeTaggedLog(info = "to re-smart-connection")
                        tryNextSmartServer()
                    } else {
                        StatisticFilter.writeTaggedLog(info = "to reconnection")
                        // Reconnects the currently stored host; pendingStart decides smart versus
                        // selected connection.
                        connectToServer(MainRoute.INSTANCE.getHost(callback.activity), pendingStart)
                    }
                } else {
                    AppSettings.state = BaseService.State.Stopped
                    // Without a pending replace, Stopped ends the connection statistics as a
                    // normal, not failed, end.
                    ConnectStats.endConnect(false)
                }
                AppSettings.syncState(true)
            }
            else -> {
            }
        }

        // Sent for every state except a Connected state that arrives while a stop is pending.
        dispatch(ServiceStateAction.loadDefault)
    }

    fun tryNextSmartServer() {
        // Counted before the cancel check, so the cancel message shows this attempt's number, for
        // example 3 on the third try.
        retryCount++
        if (cancelIfStopping("Trying $retryCount smartConnection, but canceled!!!")) {
            return
        }
        // Same reset as the two-argument connectToServer: ads, the "conn_random" profile value and
        // running stats are cleared before a new request.
        adManager.resetAds()
        ProfileConfig.getInstance().putInt("conn_random", 0)
        ConnectStats.stopStats()
        val jsonArray = JSONArray()
        serverIds?.let { ids ->
            for (id in ids) {
                jsonArray.put(id)
            }
        }
        // The server list answer goes to SmartServerCallback with this presenter.
        ServerApiManager.loadServerList(jsonArray, SmartServerCallback(this))
    }

    /**
     * Re-reads the state from the bound service; does nothing while unbound.
     */
    fun syncServiceState() {
        serviceBinder.service?.let { onServiceBound(it) }
    }

    /**
     * Runs at most once while checked stays true; load=false skips it entirely.
     */
    fun checkNetwork(load: Boolean = true) {
        if (!load || checked) {
            return
        }
        checked = true
        val manager =
            DarkmagicApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = manager.activeNetworkInfo
        // Offline: the upgrade check is deferred to the network-change event, which acts only when
        // networkLost is true.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting) {
            networkLost = true
            waitingNetwork = true
        } else {
            // Online: the upgrade check and config sync run now. networkLost stays false, so later
            // network events do not repeat them.
            ServerApiManager.checkUpgrade(UpgradeHandler(0, this))
            ServerApiManager.syncConfigAsync(NetworkAvailableListener(this))
        }
    }

    /**
     * These two flags gate the deferred upgrade check: it runs once, on the first connected
     * network event after checkNetwork found no network.
     */
    var networkLost = false
    var waitingNetwork = true

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.darkmagic.android.framework.message.event.ACTION_main_panel_config" -> {
                dispatch(ServiceStateAction.notifyStop)
            }
            "com.darkmagic.android.framework.message.event.ACTION_stop_vpn" -> {
                // Stops through the binder when bound, and also asks AppSettings to stop the
                // service.
                serviceBinder.service?.stop()
                AppSettings.stopService()
            }
            "com.darkmagic.android.framework.message.event.ACTION_network_state_changed" -> {
                // Reported on every network change, before the deferred-check gate.
                StatisticFilterAction.done(true)
                if (waitingNetwork) {
                    if (networkLost) {
                        val manager =
                            DarkmagicApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val networkInfo = manager.activeNetworkInfo
                        if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
                            // Cleared before the check starts, so later network events do not
                            // start another one.
                            waitingNetwork = false
                            ServerApiManager.checkUpgrade(UpgradeHandler(1, this))
                        }
                    }
                }
            }
            "com.darkmagic.android.framework.message.event.ACTION_tip_relogin" -> {
                val state = AppSettings.state
                // A relogin tip only acts while connected: the view is marked and the service
                // stopped with true.
                if (state == BaseService.State.Connected) {
                    dispatch(ServiceStateAction.markConnected)
                    AppSettings.stopService(true)
                }
            }
            "com.darkmagic.android.framework.message.event.ACTION_connect_vpn" -> {
                onConnectSuccess()
            }
            "com.darkmagic.android.framework.message.event.ACTION_app_backstage" -> {

            }
        }
    }

    /**
     * Entry point for failed connect results.
     */
    fun onConnectFailed(
        code: Int, smart: Boolean, incentive: Boolean, connectTime: String, ip: String?,
        start: Long
    ) {
        AdManager.log("onConnectFailed " + adManager.connectState)
        // With no activity alive, no dialog can be shown, so only the service state is resynced.
        if (!APP.getInstance().hasActivities()) {
            syncServiceState()
            return
        }
        // Premium users get the failure handled at once; others have it deferred behind the ad
        // flow.
        if (callback.isPremium()) {
            handleConnectFailure(code, smart, incentive, connectTime, ip, start)
        } else {
            val manager = adManager
            val action = ConnectFailedConfirm(
                this,
                code,
                smart,
                incentive,
                connectTime,
                ip,
                start
            )
            // The failure is stored on the ad manager as a ready-made action, so the ad manager
            // can run it after its connect-ad handling.
            manager.connectFailed = true
            manager.connectFailedAction = action
            AdManager.log(
                "setConnectFailed " + manager.connectAd + " " + manager.loadingAd + " " + manager.connectState
            )
            // Resolved now only when a connect ad is held, an ad is loading or connectState is
            // set; otherwise it stays pending on the ad manager.
            if (manager.connectAd != null || manager.loadingAd || manager.connectState) {
                manager.resolveConnectFailed()
            }
        }

    }

    fun handleConnectFailure(
        code: Int,
        smart: Boolean,
        incentive: Boolean,
        connectTime: String,
        ip: String?,
        start: Long
    ) {
        // A pending user stop suppresses all failure handling, including stats and the stop event.
        if (cancelIfStopping(null)) {
            return
        }
        // Elapsed time from the nanoTime start to now in milliseconds; for example, a start
        // 1,500,000,000 ns earlier gives 1500.
        val time = System.nanoTime() - start
        val reason = TimeUnit.NANOSECONDS.toMillis(time)
        ConnectStats.reportConnect("", reason, true)
        // Stays true for every code except 10070 and 403, which therefore skip the "connect_fail"
        // event.
        var failed = true
        when {
            code == -1 -> {
                val title = activity.getString(R.string.connection_failed)
                val email = activity.getString(R.string.home_email)
                val message = activity.getString(R.string.no_network_tip, email)
                // Code -1 passes retry=false, so the message is aligned to the start instead of
                // centered.
                showConnectFailDialog(title, message, false, "$connectTime($code)")
            }
            code == 400 || code == 500 -> {
                val title = activity.getString(R.string.connection_failed)
                val email = activity.getString(R.string.home_email)
                val message = activity.getString(R.string.connect_server_fail, email)
                showConnectFailDialog(title, message, true, "$connectTime($code)")
            }
            code == 502 || code == 504 -> {
                val title = activity.getString(R.string.server_full)
                val message = activity.getString(R.string.server_busy_later)
                showConnectFailDialog(title, message, true, "$connectTime($code)")
            }
            code == 10040 || code == 404 -> {
                val title = activity.getString(R.string.server_full)
                // For 10040 and 404, a smart connect tells the user to try later, while a chosen
                // server tells them to try another.
                val message =
                    if (smart) activity.getString(R.string.server_busy_later) else activity.getString(
                        R.string.server_busy_another
                    )
                showConnectFailDialog(title, message, true, "$connectTime($code)")
            }
            code == 10045 -> {
                // Code 10045 starts a smart connect instead of a dialog, but still logs
                // "connect_fail" and dispatches the stop event below.
                startSmartConnect("this city-server was closed")
            }
            code == 10070 || code == 403 -> {
                dispatch(ServiceStateAction.stopOnReset)
                failed = false
            }
            code == 10042 -> {
                // Code 10042 turns incentive mode off in config before the view is reset.
                MainConfig.getInstance().putBoolean("incentive_enable", false)
                dispatch(ServiceStateAction.enableOnReset)
            }
            code == 10043 -> {
                // Code 10043 forwards the ip only when one was returned.
                if (ip != null) {
                    dispatch(ConnectActionLambda(1, ip))
                }
            }
        }
        if (failed) {
            Analytics.getInstance().logEvent("connect_fail")
        }
        if (incentive) {
            Analytics.getInstance().logEvent("connect_fail_of_admin")
        }
        // Any code, including ones not listed, ends with the stop event and a failed-end stat.
        dispatch(ServiceStateAction.stopEvent)
        ConnectStats.endConnect(true)

    }

    fun connectToServer(
        serverInfo: ServerState,
        autoSmartServer: Boolean = false,
        entrance: String
    ) {
        val pre = callback.isPremium()
        val category = serverInfo.remark
        val state = AppSettings.isServiceRunning()
        // A non-premium user who is not connected cannot start a "premium"-remark server. While
        // the service is running the request passes, so the tap can still disconnect.
        if (!state && !pre && category == "premium") {
            Toast.makeText(APP.getAppContext(), "Invalid", Toast.LENGTH_SHORT).show()
            dispatch(ServiceStateAction.finishSession)
            return
        }
        if (!pre) {
            adManager.fetchAd(APP.getAppContext(), AdPosition.RESULT_NATIVE_AD)
        }
        // These three fields are set before the branch, so the later Stopped handling sees the
        // current request.
        smartConnect = autoSmartServer
        smartMode = serverInfo.selected
        pendingStart = false
        // With the service running and no auto-smart request, the request goes to
        // onStartConnectRequest, which stops the service when state is Connected.
        if (state && !autoSmartServer) {
            StatisticFilter.writeTaggedLog(info = "to disconnect from: $entrance")
            onStartConnectRequest(serverInfo, false)
        } else {
            // "limit" servers go through the incentive gate; all other remarks connect directly.
            if ("limit" == category) {
                val act: Context = activity

                val onFail = ConnectStatAction(this, entrance, serverInfo)
                val config = MainConfig.getInstance()
                val flag = config.getBoolean("incentive_enable", false)
                var show = false
                if (flag) {
                    val count = config.getInt("inc_mode_num", -1)
                    // The gate applies when "inc_mode_num" is zero or less or has been passed; for
                    // example, with 3 and a fourth day of use, show becomes true.
                    if (count <= 0 || app.config3.MainConfig.getInstance().getDaysSinceFirstUse() > count) {
                        show = true
                    }
                }
                if (!show) {
                    onFail.invoke(0)
                } else {
                    AccountConfig.getInstance().refresh()
                    val report = ReportManager.getInstance()
                    val left = report.getDuration()
                    val count = report.count()
                    // No premium time left connects through the same action as the no-gate case,
                    // with 0.
                    if (left <= 0) {
                        onFail.invoke(0)
                    } else {
                        // "rttt" is a seconds threshold, 900 by default. With 1200 seconds left
                        // (more than 900), a toast shows the time and the action runs with 1; with
                        // 600 left, a video dialog is offered only when the report count is above
                        // zero.
                        val threshold: Int = report.getInt("rttt", 900)
                        if (left - threshold > 0) {
                            val remain = formatDuration(left)
                            val message = act.getString(R.string.toast_premium_trial)
                            val news = String.format(message, remain)
                            Toast.makeText(act, news, Toast.LENGTH_LONG).show()
                            onFail.invoke(1)
                        } else {
                            if (count > 0) {
                                val remain = formatDuration(left)
                                val message = act.getString(R.string.less_premium_duration)
                                val news = String.format(message, remain)
                                VideoDialogHelper.INSTANCE.showDialog(act, news, onFail)
                            } else {
                                val remain = formatDuration(left)
                                val message = act.getString(R.string.toast_premium_trial)
                                val news = String.format(message, remain)
                                Toast.makeText(act, news, Toast.LENGTH_LONG).show()
                                onFail.invoke(1)
                            }
                        }
                    }
                }
            } else {
                StatisticFilter.writeTaggedLog(
                    info = "to connect isSmart:" + smartMode + " " + category + " from: " + entrance
                )
                onStartConnectRequest(serverInfo, false)
            }
        }
    }

    /**
     * Splits seconds into zero-padded fields; for example, 3725 gives 01:02:05. The English locale
     * keeps ASCII digits.
     */
    fun formatDuration(duration: Int): String {
        val hours = duration / 3600
        val minutes = (duration % 3600) / 60
        val seconds = (duration % 3600) % 60
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
    }

    fun connectToServer(currentServer: ServerState, isSmartConnection: Boolean) {
        // Clears per-connection ad and stats state before each request.
        adManager.resetAds()
        ProfileConfig.getInstance().putInt("conn_random", 0)
        ConnectStats.stopStats()
        // The task object receives the result; the kind is picked to match the smart flag.
        val task = if (isSmartConnection) ConnectSmartTask(this) else ConnectSelectedTask(this)
        // The nanoTime taken here is a start stamp on the same clock that handleConnectFailure
        // subtracts from.
        ServerApiManager.connectServer(
            currentServer,
            smart = isSmartConnection,
            callback = ConnectResultCallback(if (isSmartConnection) 1 else 0, System.nanoTime(), task, currentServer.serverIp)
        )
    }

    fun stopVpnService() {
        // The state becomes Stopping before the view is told, so the panel and later state checks
        // agree.
        AppSettings.state = BaseService.State.Stopping
        dispatch(ServiceStateAction.stoppingAlt)
        if (callback.isPremium()) {
            AppSettings.stopService()
        } else {
            adManager.showBackOrLoad()

        }
    }

    /**
     * A positive duration, in seconds, is used as is; zero or less picks one from the reward range
     * config.
     */
    fun scheduleAutoDisconnect(duration: Int = 0) {
        var deaultDuration = duration
        if (deaultDuration <= 0) {

            val reportManager = ReportManager.getInstance()
            // Counts reward grants under "rwt" and saves the count immediately.
            val count = reportManager.getInt("rwt", 0) + 1
            reportManager.putInt("rwt", count)
            reportManager.save()

            val rewardDuration = MainConfig.getInstance().getVideoAdRewardRange()
            var delay = 600
            if (rewardDuration != null) {
                try {
                    if (rewardDuration.contains("-")) {
                        // A "min-max" range in seconds picks a multiple of 5 minutes. For example,
                        // "600-1800" gives minutes 10 to 30 and nextInt(2, 7) times 300; a result
                        // of 4 gives 1200 seconds.
                        val split = rewardDuration.split("-")
                        val minSec = Integer.parseInt(split[0])
                        val maxSec = Integer.parseInt(split[1])
                        val minMin = minSec / 60

                        val maxMin = maxSec / 60
                        delay = kotlin.random.Random.nextInt(minMin / 5, maxMin / 5 + 1) * 5 * 60
                        // Ranges too short for a 5-minute step, such as "60-240", pick 0 and fall
                        // back to a random second count in min..max-1.
                        if (delay == 0) {
                            delay = kotlin.random.Random.nextInt(minSec, maxSec)
                        }
                    } else {
                        delay = Integer.parseInt(rewardDuration)
                    }
                } catch (e: Exception) {
                    // Any parse failure, or a random range that nextInt rejects (such as equal
                    // bounds), falls back to 600 seconds.
                    delay = 600
                }

            }
            deaultDuration = delay
        }

        val lastDuration = ReportManager.getInstance().getDuration()
        // Adds to the time already held; for example, 300 left plus 1200 gives 1500.
        ReportManager.getInstance().setDuration(deaultDuration + lastDuration)
        dispatch(RewardTimeAction(deaultDuration))
        // While the video dialog is shown, the reward also re-enables the service through
        // setRemainVideo(true).
        if (VideoDialogHelper.shown) {
            setRemainVideo(true)
        }
    }

    /**
     * Forwards the flag to the bound service; only a false flag logs "remain_video_show".
     */
    fun setRemainVideo(positive: Boolean = false) {
        serviceBinder.service?.setEnabled(positive)
        if (positive == false) {
            Analytics.getInstance().logEvent("remain_video_show")
        }
    }

    override fun onRemainTimeEnd() {
        Analytics.getInstance().logEvent("remain_video_0_show")
    }

    override fun onRemainTimeWarning() {
        Analytics.getInstance().logEvent("remain_video_15_show")
    }

    /**
     * 自动断开的时间（毫秒）.
     */
    fun getAutoDisconnectDelay(): Long {
        // A missing value gives "" and a null gives 0; either way, a value without a dash returns
        // 0.
        val autoConnect = MainConfig.getInstance().prefs.getString("auto_disconnect", "")
            ?: return 0

        var delayDisconnect = 0L
        val hasDash = autoConnect.contains("-")
        if (hasDash == false) {
            return 0
        }
        val split = autoConnect.split("-")
        // Needs exactly two parts; anything else returns 0.
        if (split.size == 2) {
            try {
                val minSec = Integer.parseInt(split[0])
                val maxSec = Integer.parseInt(split[1])
                // Both bounds are minutes and must be positive. For example, "15-15" gives 900000
                // ms, and "10-20" gives 10 plus 0..9 minutes, so 600000 to 1140000 ms.
                if (minSec > 0 && maxSec > 0) {
                    if (minSec == maxSec) {
                        delayDisconnect = (minSec * 60).toLong()
                    } else {
                        delayDisconnect =
                            ((minSec + Random().nextInt(Math.abs(maxSec - minSec))) * 60).toLong()
                    }
                    delayDisconnect *= 1000
                }
            } catch (e: Exception) {
            }
        }
        return delayDisconnect
    }

    override fun onRemainingTime(millis: Long) {
        dispatch(RemainingTimeAction(millis))
    }

    /**
     * Returns true when a user stop is pending, after dispatching the cancel with the message,
     * which may be null; callers return at once on true.
     */
    fun cancelIfStopping(msg: String?): Boolean {
        if (AppSettings.pendingStop.get()) {
            dispatch(SmartCancelAction(msg))
            return true
        }
        return false
    }

    fun startSmartConnect(entrance: String) {
        // Resets the smart search: mode, source, attempt count and excluded ids.
        smartMode = true
        source = "smart"
        retryCount = 0
        serverIds?.clear()
        adManager.fetchAd(APP.getAppContext(), AdPosition.RESULT_NATIVE_AD)
        AdManager.log(
            "startSmartConnect " + AppSettings.state.name
        )
        // A connected service is stopped first with smartConnect set; the Stopped branch of
        // onStateChanged then clears the ids and calls tryNextSmartServer.
        if (AppSettings.state == BaseService.State.Connected) {
            smartConnect = true
            stopVpnService()
        } else {
            smartConnect = false
            dispatch(ServiceStateAction.connectingState)
            StatisticFilter.writeTaggedLog(info = "to smart connect from: $entrance")
            tryNextSmartServer()
        }
    }

    /** Retrying the connection: the action resets the view, then the same choice is connected again. */
    fun connect(action: (ConnectCallback) -> Unit) {
        // The caller's action is dispatched before reconnecting, so the view is reset first.
        dispatch(action)
        if (smartMode) {
            // The ids tried so far go with the request, so the backend picks another server.
            dispatch(ServiceStateAction.connectingState)
            tryNextSmartServer()
        } else {
            // A non-smart retry reconnects the stored host as a selected connection.
            onStartConnectRequest(MainRoute.INSTANCE.getHost(activity), false)
        }
    }

    /**
     * The VPN permission is granted: the service connects to the node of the connect answer, and
     * the connect ad leads to the result page.
     */
    fun startVpnConnect() {
        // A chosen "limit" server spends the premium time while incentive mode gates it.
        val server = MainRoute.INSTANCE.getHost(activity)
        AppSettings.startService(!server.selected && server.remark == "limit" &&
                MainConfig.getInstance().getBoolean("incentive_enable", false))
        // The connect ad is shown right after the service start is requested.
        adManager.showConnectAd(true)
    }

    /**
     * Hands a loaded native ad to the view.
     */
    fun postAdLoaded(ad: AbstractNativeAd) {
        dispatch(ConnectActionLambda(6, ad))
    }



    fun loadAdIntoView(adParentView: View, adPosition: AdPosition) {
        // The container must be an AdFrameLayout; the parent stays hidden until BindAdAction binds
        // the ad.
        val adContainer = adParentView.findViewById<View>(R.id.ad_container) as AdFrameLayout
        adParentView.visibility = View.GONE
        adManager.adLoader.fetchAd(
            APP.getAppContext(), adPosition,
            NativeAdCallback(BindAdAction(this, adParentView, adContainer, adPosition)), false
        )

    }


    fun onStartConnectRequest(currentServer: ServerState, autoSmartServer: Boolean) {
        AdManager.log("dealStartConnect ${AppSettings.state.name}")
        // Connected means this request is a disconnect; any other state starts a connection.
        if (AppSettings.state ==
            BaseService.State.Connected
        ) {
            if (autoSmartServer) {
                // Marks that the reconnect after Stopped should be a smart one.
                pendingStart = true
            }
            stopVpnService()
            Analytics.getInstance().logEvent("click_disconnect")
        } else {
            dispatch(ServiceStateAction.connectAction)
            connectToServer(currentServer, autoSmartServer)
        }
    }

    /**
     * Shows the connection failure dialog.
     */
    fun showConnectFailDialog(
        title: String,
        message: String,
        retry: Boolean,
        param: String
    ) {
        // No dialog is shown on a finishing or destroyed activity, which has no valid window.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // The retry flag only sets the message gravity: centered for retryable codes,
        // start-aligned for the no-network case.
        val btnGravity = if (retry) Gravity.CENTER_HORIZONTAL else Gravity.START
        // The confirm button shows the retry label; the cancel button gets the cancel label but
        // stays hidden.
        val cancel = activity.getString(R.string.retry)
        val confirm = activity.getString(R.string.cancel)
        val dialog = MessageDialog(activity, R.style.MyDialog)
            .setTitle(title, R.color.error_tip_title)
            .setIconRes(0)
            .setMessage(message, btnGravity)
            .setShowClose(true)
            .setShowConfirm(true)
            .setConfirmButton(cancel, R.color.app_theme)
            .setCancelButton(confirm, R.color.account_text)
            .setShowCancel(false)
        // The "time(code)" text is passed to the dialog listener.
        dialog.setListener(ContactDialogCallback(this, activity, param))
        dialog.show()
    }

    /**
     * 显示服务器公告.
     */
    fun showAnnouncement(info: AnnouncementInfo): Boolean {
        // An announcement without an update time is never shown.
        if (TextUtils.isEmpty(info.udpateTime)) {
            return false
        }
        // The update time is the announcement's id: the same id as the last one shown returns
        // false, so each announcement appears once.
        if (TextUtils.equals(
                info.udpateTime,
                HomeConfig.getInstance().getString("emergency_id", null)
            )
        ) {
            return false
        }
        val title = info.title
        // Falls back to the OK label when the announcement has no button text.
        var cancel = info.btnInfo?.text
        if (cancel == null) {
            cancel = activity.getString(R.string.ok)
        }
        val message = info.content
        val dialog = MessageDialog(activity, R.style.MyDialog)
            .setTitle(title, R.color.account_text)
            .setIconRes(0)
            .setMessage(message, Gravity.CENTER_HORIZONTAL)
            .setShowClose(true)
            .setShowConfirm(false)
            .setConfirmButton(cancel, R.color.app_theme)
            .setCancelButton(null, R.color.account_text)
            .setShowCancel(false)
        dialog.setListener(AnnouncementDialogCallback(this, info))
        dialog.show()
        // The id is stored only after the dialog is shown, and true is returned only on this path.
        HomeConfig.getInstance().putString("emergency_id", info.udpateTime)
        return true
    }
}
