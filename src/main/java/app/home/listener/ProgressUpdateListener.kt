/*
 * Copies each animation frame's integer value into the splash screen's progress bar.
 */
package app.home.listener

import android.animation.ValueAnimator
import android.widget.ProgressBar
import com.freevpn.fast.unlimited.proxy.R
import com.tools.proxy.free.home.ui.SplashActivity

/**
 * Updates the linear [ProgressBar] in [SplashActivity] as the [ValueAnimator] ticks.
 */
class ProgressUpdateListener(
    private val activity: SplashActivity,
    duration: Long,
    flag: Boolean,
    onEnd: (() -> Unit)?
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast needs an animator built from int values, such as ValueAnimator.ofInt; float
        // values would throw ClassCastException.
        val progress = animator.animatedValue as Int
        val progressBar: ProgressBar = activity.findViewById(R.id.progress_bar)
        progressBar.progress = progress
    }
}
