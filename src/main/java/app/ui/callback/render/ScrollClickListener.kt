package app.ui.callback.render

import android.view.View
import android.widget.ScrollView

/** Scrolls the log text to its end. */
class ScrollClickListener(private val scrollView: ScrollView) : View.OnClickListener {
    override fun onClick(v: View) {
        scrollView.fullScroll(View.FOCUS_DOWN)
    }
}
