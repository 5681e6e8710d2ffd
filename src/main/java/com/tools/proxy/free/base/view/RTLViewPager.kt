/*
 * A plain ViewPager with its two standard constructors, open so that the app's pagers extend it.
 */
package com.tools.proxy.free.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The pager the app's pagers extend. */
open class RTLViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
