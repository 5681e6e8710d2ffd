/*
 * Sets up the application process: crash reporting, routing and delegate registration, log
 * pruning, network filters, Firebase and analytics. Then, unless Analytics.resetFirebase returns
 * true, it starts the ad SDK, resets daily counters and installs lifecycle tracking. The inner
 * tracker keeps two counters. One counts started activities; it is stored on the application and
 * sends the backstage event when it reaches zero. The other counts created activities and is used
 * to drop a pending timer. A pause starts a one-second coroutine, and a resume after that timer
 * has fired sends the user through SplashActivity, unless the launch flag or a splash or feedback
 * screen suppresses it.
 */
package com.tools.proxy.free.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import androidx.multidex.MultiDex
import app.account.AccountConfig
import app.config.MainRoute
import app.config.NavGate
import app.config2.MainConfig
import app.config2.ProfileConfig
import app.home.config.HomeConfig
import app.home.listener.Callback
import app.proxy.notify.AppSettings
import com.core.vpn.service.manager.ReportManager
import app.shell.analytics.Analytics
import app.ui.callback.render.FileListRenderer
import com.crashlytics.android.Crashlytics
import com.facebook.ads.AudienceNetworkAds
import com.google.firebase.FirebaseApp
import com.matrix.framework.DarkmagicApplication
import com.tools.proxy.free.connect.NetResultFilter
import com.tools.proxy.free.connect.StatisticFilter
import com.tools.proxy.free.home.ui.SplashActivity
import com.tools.proxy.free.slide.FeedbackActivity
import io.fabric.sdk.android.Fabric
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lib.frame.core.log.LogDirectory
import com.framework.base.event.EventBus as MsgManager
import lib.frame.core.net.filter.FilterManager
import lib.frame.core.ui.delegate.DelegateRegistry
import java.io.File
import java.io.FileFilter
import java.util.Calendar
import java.util.Date
import java.util.HashSet

class APP : DarkmagicApplication() {

    /**
     * Number of started minus stopped activities. It is changed only through the companion setter
     * by ActivityLifecycleTracker and read by hasActivities.
     */
    private var activityCount = 0

    companion object {

        /**
         * Process-wide flag. When it is set, the next delayed resume clears it and skips the
         * SplashActivity redirect.
         */
        private var launchFlag = false

        fun ignoreFlag(flag: Boolean) {
        }

        fun getActivityCount(app: APP) = app.activityCount

        fun setActivityCount(app: APP, activityCount: Int) {
            app.activityCount = activityCount
        }

        fun setLaunchFlag(launchFlag: Boolean) {
            APP.launchFlag = launchFlag
        }

        fun getContext(): Context = DarkmagicApplication.d()

        fun getAppContext(): Context = getContext()

        /**
         * The cast throws ClassCastException if the returned object is not an APP.
         */
        fun getInstance(): APP = DarkmagicApplication.b() as APP

        fun isLaunchFlag() = launchFlag

    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        // MultiDex.install runs right after the base context is attached, before onCreate, so
        // classes in secondary dex files can be loaded during application start.
        MultiDex.install(this)
    }

    override fun a(i: Int) {
        // Removes the saved current_profile_city value by writing null, then marks HomeConfig
        // dirty.
        ProfileConfig.getInstance().putString("current_profile_city", null as String?)
        HomeConfig.getInstance().setDirty(true)
    }

    /**
     * Builds a new set of nine framework event actions on every call, including the
     * ACTION_app_backstage action that ActivityLifecycleTracker sends.
     */
    override fun i(): Set<String>? {
        val set = HashSet<String>()
        set.add("com.darkmagic.android.framework.message.event.ACTION_network_state_changed")
        set.add("com.darkmagic.android.framework.message.event.ACTION_tip_relogin")
        set.add("com.darkmagic.android.framework.message.event.ACTION_tip_account")
        set.add("com.darkmagic.android.framework.message.event.ACTION_main_panel_config")
        set.add("com.darkmagic.android.framework.message.event.ACTION_stop_vpn")
        set.add("com.darkmagic.android.framework.message.event.ACTION_connect_vpn")
        set.add("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare")
        set.add("com.darkmagic.android.framework.message.event.ACTION_app_backstage")
        set.add("com.darkmagic.android.framework.message.event.ACTION_show_connect_ad")
        return set
    }

    /**
     * Prints the stack trace and forwards it to Crashlytics, swallowing any exception the logging
     * throws, and returns true for every throwable.
     */
    override fun a(e: Throwable): Boolean {
        e.printStackTrace()

        try {
            Crashlytics.logException(e)
        } catch (e: Exception) {
        }

        return true
    }

    /**
     * Returns debugMode, which starts false and is not set anywhere in this class.
     */
    override fun h() = debugMode

    fun hasActivities(): Boolean {
        return activityCount > 0
    }

    var debugMode = false

    override fun onCreate() {
        super.onCreate()

        val packageName = packageName

        NavGate.checkPackage(packageName)
        Fabric.with(this, Crashlytics())

        AppSettings.setMainActivity(this, MainRoute.INSTANCE.getActivityKClass())

        DelegateRegistry.setDelegateClass(AppActivityDelegate::class.java)

        FileListRenderer()

        // Delete old proxy log files, keeping two at most.
        val parent = LogDirectory.logDir
        if (parent.exists() && parent.isDirectory) {
            var files: Array<File> = parent.listFiles(FileFilter { it.name.contains("proxy") })
            if (files.size > 1) {
                // Sorts newest first by lastModified, so indexes 0 and 1 survive. For example,
                // with five proxy logs the two newest stay and indexes 2 to 4 are deleted.
                files.sortWith(Comparator { first, second -> second.lastModified().compareTo(first.lastModified()) })
            }
            for ((i, file) in files.withIndex()) {
                if (i > 1) file.delete()
            }
        }

        // Delete old crash log files, keeping two at most.
        if (parent.exists() && parent.isDirectory) {
            // Same pruning for names containing "crash". A file whose name contains both words is
            // considered by both passes.
            var files: Array<File> = parent.listFiles(FileFilter { it.name.contains("crash") })
            if (files.size > 1) {
                files.sortWith(Comparator { first, second -> second.lastModified().compareTo(first.lastModified()) })
            }
            for ((i, file) in files.withIndex()) {
                if (i > 1) file.delete()
            }
        }

        FilterManager.addFilters(arrayListOf(NetResultFilter::class.java,
                StatisticFilter::class.java))

        FirebaseApp.initializeApp(this)
        val pid = Process.myPid()
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var processName: String? = null
        // Finds this process's name by matching the pid in the running-process list. If the list
        // is null, the loop sees nothing and processName stays null.
        for (appProcess in activityManager.runningAppProcesses ?: emptyList()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName
                break
            }
        }

        // A null name, or one that differs from packageName (such as a separate ':'-suffixed
        // process), marks analytics as running in a sub-process.
        Analytics.Companion.setSubProcess(processName != packageName)
        Analytics.Companion.initIfNeeded()

        // Everything below runs only when resetFirebase returns false, including registration of
        // the lifecycle tracker. In the other case there is no activity counting or splash
        // redirect.
        if (!Analytics.Companion.resetFirebase()) {
            // Init Facebook Audience Network.
            AudienceNetworkAds.initialize(this)

            registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

            val mainConfig = MainConfig.getInstance()
            val loadDate = mainConfig.getVideoAdLoadedFirstTime()
            val currentDate = System.currentTimeMillis()
            val loadDay = Calendar.getInstance()
            loadDay.time = Date(loadDate)
            val today = Calendar.getInstance()
            today.time = Date(currentDate)

            // Compares calendar year, month and day in the default time zone, not elapsed time. A
            // stored 23:50 and a current 00:10 the next day differ, so the reset runs after twenty
            // minutes; 00:10 and 23:50 on the same day do not.
            if (!(loadDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                            && loadDay.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                            && loadDay.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH))) {
                // Storing the current time as the new first-load time means the reset runs at most
                // once per calendar day.
                mainConfig.putLong("video_ad_loaded_first_time", System.currentTimeMillis())
                mainConfig.putBoolean("gift_everyday", false)
                // 每日重置次数
                ReportManager.getInstance().setCount(0)
                ReportManager.getInstance().putInt("rwt", 0)
                ReportManager.getInstance().apply()
            }

            // Reached only in the non-reset branch, after the daily check.
            AppSettings.setInitDone(true)
        }
    }

    inner class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
        /**
         * Counts created minus destroyed activities. This is separate from activityCount, which
         * tracks started minus stopped.
         */
        var liveActivityCount = 0
        /**
         * Set true by the pause job once the app has stayed paused for a second, and consumed by
         * onActivityResumed.
         */
        var resumePending = false
        private var backstageJob: Job? = null

        override fun onActivityPaused(activity: Activity?) {
            backstageJob?.cancel()
            // Sets resumePending from a background coroutine after a second. If the next resume
            // comes before the job has run, the job is cancelled and nothing happens. This is the
            // case when switching between the app's own activities.
            backstageJob = GlobalScope.launch {
                delay(1000)
                resumePending = true
            }
        }

        override fun onActivityResumed(activity: Activity?) {
            ignoreFlag(false)

            // A resume within a second of the pause finds the flag still false, so it only cancels
            // the pending job.
            if (!resumePending) {
                backstageJob?.cancel()
                backstageJob = null
                return
            }

            // The launch flag takes priority: it suppresses the redirect once and is then cleared.
            if (isLaunchFlag()) {
                setLaunchFlag(false)
                resumePending = false
                return
            }

            // Resuming onto the splash or feedback screen clears the flag without redirecting.
            // This also keeps the redirect from starting SplashActivity on top of itself.
            if (activity is SplashActivity || activity is FeedbackActivity) {
                resumePending = false
                return
            }

            AccountConfig.getInstance().refresh()
            // Starts SplashActivity over the resumed activity with key_back_app set to true.
            // key_preload_ad is added as false only when that activity implements Callback.
            val intent = Intent(activity, SplashActivity::class.java)
            if (activity is Callback) {
                intent.putExtra("key_preload_ad", false)
            }
            intent.putExtra("key_back_app", true)
            activity?.startActivity(intent)
            // Cleared after the redirect so the next quick resume does not redirect again.
            resumePending = false
        }

        override fun onActivityStarted(activity: Activity?) {
            // Goes through the companion accessors so the count stays on the APP instance, where
            // hasActivities reads it.
            setActivityCount(this@APP, getActivityCount(this@APP) + 1)
        }

        override fun onActivityStopped(activity: Activity?) {
            setActivityCount(this@APP, getActivityCount(this@APP) - 1)
            // Uses <= 0, so a count below zero also sends the event.
            if (getActivityCount(this@APP) <= 0) {
                // No started activity left: the app went to the background.
                MsgManager.send("com.darkmagic.android.framework.message.event.ACTION_app_backstage")
            }
        }

        override fun onActivityDestroyed(activity: Activity?) {
            liveActivityCount--
            if (liveActivityCount <= 0) {
                backstageJob?.cancel()
                backstageJob = null
            }
        }

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            liveActivityCount++
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }

    }

}
