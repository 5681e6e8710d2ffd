package app.ui.callback.render

import android.view.View
import androidx.fragment.app.Fragment

/** The log details' back: the list shows again. */
class FragmentBackListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.parentFragmentManager.popBackStack()
}
