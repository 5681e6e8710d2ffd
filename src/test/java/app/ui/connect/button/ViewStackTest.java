/*
 * Checks that ViewStack.hideTopView skips already hidden views and hides the next visible one.
 */
package app.ui.connect.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs under Robolectric with the resources aapt made: the stack of panels the back key hides. */
@RunWith(RobolectricTestRunner.class)
public class ViewStackTest {
    @Test
    public void hidesTheTopVisiblePanelAndDropsHiddenOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View bottom = new View(activity);
        View hidden = new View(activity);
        hidden.setVisibility(View.GONE);
        ViewStack stack = new ViewStack();
        stack.views.push(bottom);
        stack.views.push(hidden);

        // The gone top view is popped and skipped, then the visible one below is hidden and
        // popped, so one call returns true and empties the stack.
        assertTrue(stack.hideTopView());
        assertEquals(View.GONE, bottom.getVisibility());
        assertTrue(stack.views.empty());
        // On an empty stack there is nothing to hide, so it returns false.
        assertFalse(stack.hideTopView());
    }
}
