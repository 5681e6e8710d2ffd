/*
 * Relays remote countdown callbacks to the ForegroundNotifier: it reports elapsed seconds to
 * ReportManager, redraws the countdown while the screen is on, and posts the reward tip at the end
 * or on disconnect.
 */
package app.reward.service

import android.content.Context
import app.proxy.notify.AppSettings
import com.core.vpn.service.manager.ReportManager
import app.connect.aidl.FreeServiceCallbackStub

class CountdownCallback(private val owner: ForegroundNotifier): FreeServiceCallbackStub() {

    override fun onProgress(progress: Long, total: Long) {
        // Reports only on exact multiples of 5000: progress 15000 sets 15, while 15200 sets
        // nothing.
        if (progress % 5000L == 0L) {
            ReportManager.getInstance().setDuration((progress / 1000).toInt())
        }
        if (total == progress) {
            owner.showRewardTip(owner.service as Context, total, false)
        } else {
            // Countdown redraws are skipped while the screen is off.
            if (owner.screenOn) {
                owner.updateCountdown(progress)
            }
        }
    }

    override fun onDisconnected() {
        ReportManager.getInstance().setDuration(0)
        owner.showRewardTip(owner.service as Context, 0, true)
        AppSettings.stopService()
    }

    override fun onError(errorCode: Int, e: String?) {
    }
}
