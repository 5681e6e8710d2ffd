/*
 * Animator listener that passes each animated value to the connect button as progress and redraws
 * it; the animator must produce Float values, or the cast fails.
 */
package app.ui.connect.button

import android.animation.ValueAnimator
import com.tools.proxy.free.home.view.ConnectButton

 class ConnectAnimatorListener(private val  button: ConnectButton) : ValueAnimator.AnimatorUpdateListener {
          override fun onAnimationUpdate(animation: ValueAnimator) {
                button.apply {
                      setProgress(animation.animatedValue as Float)
                      invalidate()
                }
            }
      }
