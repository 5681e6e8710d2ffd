/*
 * Keeps a stack of views that can be dismissed in last-in order. hideTopView pops views until it
 * finds a visible one, hides it with GONE and reports whether anything was hidden.
 */
package app.ui.connect.button;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.Stack;

public final class ViewStack {
    public final Stack<View> views;

    public View currentView;

    public final boolean hideTopView() {
        if (views.empty()) {
            return false;
        }
        View pop;
        // Discard views from the top until a visible one is found.
        do {
            if (views.empty()) {
                pop = null;
                break;
            }
            // Invisible views popped here are discarded, not pushed back. With B (gone) on top of
            // A (visible), both are popped and only A is hidden.
            pop = views.pop();
            Intrinsics.checkExpressionValueIsNotNull(pop, "view");
        } while (pop.getVisibility() != View.VISIBLE);

        currentView = pop;

        // Reached when the stack ran out with no visible view left, so it is now empty and nothing
        // was hidden.
        if (currentView == null) {
            return false;
        }
        if (currentView != null) {
            currentView.setVisibility(View.GONE);
        }
        // currentView is cleared after hiding, so it holds a view only during this call.
        this.currentView = null;
        return true;
    }

    public ViewStack() {
        views = new Stack<>();
    }
}
