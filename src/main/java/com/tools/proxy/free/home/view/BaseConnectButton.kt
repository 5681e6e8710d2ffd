/*
 * Declares the common View type for connect buttons, which callers drive only by pushing a
 * connection State through setState.
 */
package com.tools.proxy.free.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.proxy.connect.core.bg.BaseService.State

abstract class BaseConnectButton : View {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    abstract fun setState(state: State, smoothTransition: Boolean)
}
