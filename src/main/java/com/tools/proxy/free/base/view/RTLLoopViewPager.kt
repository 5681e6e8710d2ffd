package com.tools.proxy.free.base.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent

class RTLLoopViewPager: RTLViewPager {

    @JvmField
    var handler : Handler? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * With no handler set, touches always pass through. With one set, the whole event is dropped
     * while currentItem is 0 or equals adapter?.count, which counts as 0 when there is no adapter.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(handler == null){
            return super.dispatchTouchEvent(ev)
        }else{
            val count = adapter?.count ?: 0
            if(currentItem == 0 || currentItem == count){
                return false
            }
            val action = ev?.action
            if(action == null || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL){

            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
