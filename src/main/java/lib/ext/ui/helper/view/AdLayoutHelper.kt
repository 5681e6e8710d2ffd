package lib.ext.ui.helper.view

import android.app.Activity
import android.view.View

/** Helpers of the full-screen ad layouts. */
object AdLayoutHelper {
    /** A random whole number from min to max, both included. */
    fun randomInt(min: Int, max: Int): Int = (min..max).random()

    /** Runs the action once the view has been laid out, when its size is known. */
    fun attachAction(activity: Activity, view: View, action: () -> Unit) {
        view.post(action)
    }
}
