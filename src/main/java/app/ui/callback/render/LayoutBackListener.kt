package app.ui.callback.render

import android.view.View
import androidx.fragment.app.Fragment

/** The log list's back: the log screen closes. */
class LayoutBackListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.requireActivity().finish()
}
