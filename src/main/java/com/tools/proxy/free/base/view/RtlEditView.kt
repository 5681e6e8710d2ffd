/*
 * Every constructor sets text alignment to the view's start and text direction to the locale. The
 * field therefore follows locale direction whether it is built in code or inflated.
 */
package com.tools.proxy.free.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

class RtlEditView: EditText {
    constructor(context: Context):super(context){
        applyRtlLayout()
    }
    fun applyRtlLayout() {
        textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        textDirection = View.TEXT_DIRECTION_LOCALE
    }
    constructor(context: Context, attributeSet: AttributeSet):super(context,attributeSet){
        applyRtlLayout()
    }
    constructor(context: Context, attributeSet: AttributeSet,def: Int):super(context,attributeSet,def){
        applyRtlLayout()
    }
}
