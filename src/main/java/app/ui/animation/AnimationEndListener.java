/*
 * Adapts Animation.AnimationListener so that only the end of an animation matters: it runs the
 * given action when the animation ends and ignores start and repeat.
 */
package app.ui.animation;

import android.view.animation.Animation;

import org.jetbrains.annotations.Nullable;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final kotlin.jvm.functions.Function0 endAction;

    @Override
    public void onAnimationEnd(@Nullable Animation animation) {
        // This runs once for each end callback the animation delivers.
        endAction.invoke();
    }

    @Override
    public void onAnimationRepeat(@Nullable Animation animation) {
    }

    @Override
    public void onAnimationStart(@Nullable Animation animation) {
    }

    public AnimationEndListener(kotlin.jvm.functions.Function0 endAction) {
        this.endAction = endAction;
    }
}
