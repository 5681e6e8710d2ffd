/*
 * Keeps a quiet foreground-service notification and a separate high-priority reward-tip
 * notification. Construction creates both channels on API 26+, builds the base notification, calls
 * startForeground, seeds screenOn from PowerManager and then registers screenReceiver for screen
 * broadcasts. updateCountdown reuses one cached RemoteViews and reposts under foreground id 10010
 * with the remaining time. showRewardTip builds fresh views on each call and posts them under id
 * 10011 on the "reward_tip" channel. The lazy callback is a CountdownCallback bound to this
 * object, which drives both paths and reads screenOn.
 */
package app.reward.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.view.View
import android.widget.RemoteViews
import app.proxy.notify.AppSettings
import com.core.vpn.service.manager.ReportManager
import app.proxy.util.broadcastReceiver
import com.freevpn.fast.unlimited.proxy.R
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.connect.aidl.FreeServiceCallback as IFreeServiceCallback
import java.util.Locale

class ForegroundNotifier(internal val service: ForegroundService, channel: String, isOn: Boolean) {

    val nm: NotificationManager by lazy {
        // The !! throws if the system service lookup returns null.
        ContextCompat.getSystemService(service as Context, NotificationManager::class.java)!!
    }

    val callback: IFreeServiceCallback by lazy {
        CountdownCallback(this)
    }
    /**
     * Only updates screenOn; it is registered at the end of init.
     */
    internal val screenReceiver = broadcastReceiver { _, intent -> handleScreenAction(intent.action) }
    /**
     * Changed only through handleScreenAction.
     */
    var screenOn = true
        private set
    private var active = false
    /**
     * Built on the first updateCountdown call; its title and click intents are set only then.
     */
    private var views: RemoteViews? = null
    /**
     * Shared base builder: updateCountdown calls setContent on it, so later startForeground calls
     * keep posting the countdown layout.
     */
    private var builder: NotificationCompat.Builder

    init {
        // On API 26+ a notification posts only on a channel that exists: the silent foreground one
        // and the reward tip's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(NotificationChannel(channel, (service as Context).getString(R.string.channel_service), NotificationManager.IMPORTANCE_LOW))
            nm.createNotificationChannel(NotificationChannel("reward_tip", service.getString(R.string.channel_reward_tip), NotificationManager.IMPORTANCE_HIGH))
        }
        // A zero timestamp, minimum priority, alert-once, a single zero-length vibration and no
        // sound keep the ongoing notification quiet.
        builder = NotificationCompat.Builder(service as Context, channel)
                .setWhen(0L)
                .setColor(Color.parseColor("#607D8B"))
                .setContentTitle(service.getString(if (isOn) R.string.notifi_title_on else R.string.notifi_title_off))
                .setContentText(service.getString(if (isOn) R.string.notifi_desc_on else R.string.notifi_desc_off))
                .setContentIntent(AppSettings.contentIntent(service))
                .setSmallIcon(R.drawable.ic_status_logo)
                .setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.drawable.ic_launcher_round))
                .setPriority(-2)
                .setOnlyAlertOnce(true)
                .setVibrate(LongArray(1) { 0L })
                .setSound(null as Uri?)
        // Must follow the builder assignment, since startForeground builds from it.
        startForeground()
        val pm = ContextCompat.getSystemService(service, PowerManager::class.java)
        // The receiver only sees later changes, so the current state is read here; a missing
        // PowerManager counts as screen on.
        handleScreenAction(if (pm != null && !pm.isInteractive) {
            "android.intent.action.SCREEN_OFF"
        } else {
            "android.intent.action.SCREEN_ON"
        })
        val receiver = screenReceiver
        val filter = IntentFilter()
        filter.addAction("android.intent.action.SCREEN_ON")
        filter.addAction("android.intent.action.SCREEN_OFF")
        // USER_PRESENT is listened for only below API 26, and handleScreenAction treats it like
        // SCREEN_ON.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            filter.addAction("android.intent.action.USER_PRESENT")
        }
        service.registerReceiver(receiver, filter)
    }

    /**
     * Reusing id 10010 makes each call replace the same notification.
     */
    fun startForeground() {
        (service as Service).startForeground(10010, builder.build())
    }

    fun handleScreenAction(action: String?) {
        // Other actions, null included, leave screenOn unchanged.
        when (action) {
            "android.intent.action.SCREEN_ON", "android.intent.action.USER_PRESENT" -> screenOn = true
            "android.intent.action.SCREEN_OFF" -> screenOn = false
        }
    }

    /**
     * 前台服务更新倒计时
     */
    fun updateCountdown(millisUntilFinished: Long) {
        val context = service as Context
        if (views == null) {
            views = RemoteViews(context.packageName, R.layout.layout_notification_countdown)
            views!!.setTextViewText(R.id.tv_title, service.getString(R.string.notifi_title))
            views!!.setOnClickPendingIntent(R.id.get_more, AppSettings.rewardIntent(service, false, false))
            views!!.setOnClickPendingIntent(R.id.root, AppSettings.contentIntent(service))
        }
        val fullContent = service.getString(R.string.reward_rest_total)
        // Truncated to whole seconds: 125000 ms gives 125 and "02:05", while 3725000 ms gives
        // 3725, which is at least 3600, so it shows "01:02:05".
        val seconds = (millisUntilFinished / 1000).toInt()
        val remainingTime = if (seconds < 3600) {
            String.format(Locale.ENGLISH, "%1\$02d:%2\$02d", seconds / 60, seconds % 60)
        } else {
            String.format(
                Locale.ENGLISH,
                "%1\$02d:%2\$02d:%3\$02d",
                seconds / 3600,
                seconds % 3600 / 60,
                seconds % 60
            )
        }
        // reward_rest_total must take one string argument, the formatted time.
        val content = String.format(fullContent, remainingTime)
        views!!.setTextViewText(R.id.tv_content, content)
        builder.setContent(views)
        // Reposting the foreground notification applies the new content.
        startForeground()
    }

    @SuppressLint("StringFormatMatches")
    fun showRewardTip(context: Context, millisUntilFinished: Long, showActiveIfNoReward: Boolean) {
        // Fresh views on each call, so the tip never shares the countdown's cached views; the
        // content line is hidden.
        val views = RemoteViews(context.packageName, R.layout.layout_notification_countdown)
        views.setViewVisibility(R.id.tv_content, View.GONE)
        // True on the disconnect path; false shows whole minutes, for example 1800000 ms gives 30
        // and 59999 ms gives 0.
        if (showActiveIfNoReward) {
            views.setTextViewText(R.id.tv_title, context.getString(R.string.no_reward_tip))
            views.setOnClickPendingIntent(R.id.get_more, AppSettings.rewardIntent(context, true, false))
        } else {
            views.setTextViewText(R.id.tv_title, context.getString(R.string.reward_notify_tip, (millisUntilFinished / 60000).toInt().toString()))
            views.setOnClickPendingIntent(R.id.get_more, AppSettings.rewardIntent(context, false, true))
        }
        // The get_more button is shown only when ReportManager's count is positive.
        if (ReportManager.getInstance().count() > 0) {
            views.setViewVisibility(R.id.get_more, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.get_more, View.GONE)
        }
        views.setOnClickPendingIntent(R.id.root, AppSettings.contentIntent(context))
        val builder = NotificationCompat.Builder(service as Context, "reward_tip")
            .setContent(views)
            .setCustomBigContentView(views)
            .setSmallIcon(R.drawable.ic_status_logo)
            .setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.drawable.ic_launcher_round))
            .setPriority(2)
            .setContentIntent(AppSettings.contentIntent(context))
            .setAutoCancel(true)

        // Id 10011 differs from the foreground id, so the tip does not replace the ongoing
        // notification, and auto-cancel removes it when tapped.
        nm.notify(10011, builder.build())
    }
}
