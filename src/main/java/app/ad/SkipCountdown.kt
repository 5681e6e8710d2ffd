/*
 * Counts the ad's skip delay down on the skip button, one step per second. It then marks the
 * activity ready and sets up the skip button with the controller's skip range.
 */
package app.ad

import android.widget.Button
import lib.app.main.core.ad.config.AdController
import com.freevpn.fast.unlimited.proxy.R
import com.tools.proxy.free.ad.AdActivity
import com.tools.proxy.free.ad.AdFrameLayout
import kotlinx.coroutines.delay

internal class SkipCountdown(
  private val activity: AdActivity,
  private val adController: AdController,
  private val skipButton: Button,
  private val adLayout: AdFrameLayout
) {

    suspend fun start() {
        var countdown = adController.skipTime
        skipButton.text = activity.getString(R.string.skip_delay, countdown)

        // If skipTime is zero or less, the loop is skipped and skipping is enabled at once.
        while (countdown > 0) {
            delay(1000)
            countdown--
            skipButton.text = activity.getString(R.string.skip_delay, countdown)
        }

        activity.ready = true
        skipButton.text = activity.getString(R.string.skip_ads)
        activity.setupSkipButton(adLayout, adController.skipRange)
    }
}
