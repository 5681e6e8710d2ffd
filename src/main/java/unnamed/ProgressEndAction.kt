package unnamed

import com.tools.proxy.free.home.ui.SplashActivity

/** The end of the splash's padded wait: the next screen opens unless the splash is paused. */
class ProgressEndAction(
    @JvmField val kind: Int,
    @JvmField val activity: SplashActivity,
    @JvmField val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (!activity.paused) action()
    }
}
