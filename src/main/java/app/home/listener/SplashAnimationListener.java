/*
 * Animator listener that runs an optional action when the animation ends, unless the animation was
 * cancelled first.
 */
package app.home.listener;

import android.animation.Animator;

import com.tools.proxy.free.home.ui.SplashActivity;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

public final class SplashAnimationListener implements Animator.AnimatorListener {
    /**
     * May be null; then nothing runs at the end.
     */
    public final Function0 action;
    /**
     * Once set, this flag is never cleared, so after a cancel this listener never runs its action.
     */
    public boolean cancelled;

    public SplashAnimationListener(SplashActivity splashActivity, long duration, boolean animate, Function0 action) {
        this.action = action;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(@Nullable Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel as well, so this flag is what stops
        // the action then.
        this.cancelled = true;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(@Nullable Animator animator) {
        if (!this.cancelled) {
            Function0 action = this.action;
            if (action != null) {
                action.invoke();
            }
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }
}
