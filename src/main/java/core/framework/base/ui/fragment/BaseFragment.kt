package core.framework.base.ui.fragment

import androidx.fragment.app.Fragment

/** The framework's fragment. */
abstract class BaseFragment : Fragment()
