/*
 * Sets the button text at every step, so it must run on the main thread; after the countdown,
 * animateSkipButton gets the container and skip range, and back presses become allowed.
 */
package app.home.listener

import android.widget.Button
import lib.app.main.core.ad.config.AdController
import com.freevpn.fast.unlimited.proxy.R
import com.tools.proxy.free.ad.AdFrameLayout
import com.tools.proxy.free.home.ui.SplashActivity
import kotlinx.coroutines.delay

/**
 * Counts the skip button down once per second, then shows the ad in [adContainer].
 */
class SplashSkipCountdown(
    private val activity: SplashActivity,
    private val adConfig: AdController,
    private val skipButton: Button,
    private val adContainer: AdFrameLayout
) {

    suspend fun run() {
        var counter = adConfig.skipTime
        skipButton.text = activity.getString(R.string.skip_delay, counter)
        // A skipTime of 3 shows 3, 2, 1, 0 one second apart; zero or less skips the loop and shows
        // the skip label at once.
        while (counter > 0) {
            delay(1000)
            counter--
            skipButton.text = activity.getString(R.string.skip_delay, counter)
        }
        skipButton.text = activity.getString(R.string.skip_ads)
        activity.animateSkipButton(adContainer, adConfig.skipRange)
        activity.backPressAllowed = true
    }
}
