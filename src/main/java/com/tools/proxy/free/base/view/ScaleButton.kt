/*
 * Inflates layout_scaled_button into this ConstraintLayout and keeps a reference to its hot image,
 * which starts hidden. The constructor then applies the btn_f3f3f3_r8 drawable as the background.
 */
package com.tools.proxy.free.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.common.util.view.ext.dpToPxInt as dp2px

import com.freevpn.fast.unlimited.proxy.R

class ScaleButton:ConstraintLayout {

    constructor(context: Context): this(context,null)
    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ):super(context,attributeSet){
         val H = context.dp2px(92)
         val W = context.dp2px(108)
         val MAR = context.dp2px( 118)
         val M = context.dp2px( 130)
         val HOT_W = context.dp2px(72)
         val HOT_H = context.dp2px(19)
         val RCS = context.dp2px(92)
         val PAD = context.dp2px( 24)

        // Inflated with attachToRoot false and then passed to addView, so the layout's root
        // becomes a child of this view.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_scaled_button, this, false)
        val tvPrice = view.findViewById<View>(R.id.tv_price) as TextView
        val tvPeriod= view.findViewById<View>(R.id.tv_period) as TextView
        hotImage = view.findViewById<View>(R.id.img_hot) as ImageView

        addView(view)

        hotImage.visibility = View.GONE
        background = context.getDrawable(R.drawable.btn_f3f3f3_r8)
    }
    /**
     * Assigned in the constructor, so it is set before any caller can read it. Callers can show it
     * by changing its visibility.
     */
    lateinit var hotImage : ImageView
}
