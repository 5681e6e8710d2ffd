/*
 * Draws a line of text twice, first whole in a background colour, then in a progress colour
 * clipped to the left fraction progress / maxProgress of the width, so the text seems to fill from
 * left to right. Bounds measured with bgTextPaint are cached in textBounds and used for both
 * placement and measuring. Setting text re-measures and requests layout, while setting progress
 * only schedules a redraw.
 */
package com.tools.proxy.free.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.common.util.view.ext.dpToPxInt
import androidx.core.content.ContextCompat
import com.common.util.view.ext.spToPx
import com.freevpn.fast.unlimited.proxy.R

class TextProgress : View {

    private lateinit var progressPaint: Paint
    private lateinit var bgTextPaint: Paint
    private var padding: Int = 0

    constructor(context: Context) : this(context, null)
    /**
     * Property initializers run before this body, so textBounds and the default text already exist
     * here, and a styled value at index 0 replaces maxProgress's default of 100.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.TextProgress, 0, 0
        )
        try {
            if (a.hasValue(0)) {
                maxProgress = a.getFloat(0, 100F)
            }
        } finally {
            a.recycle()
        }

        bgTextPaint = Paint()
        bgTextPaint.style = Paint.Style.FILL
        bgTextPaint.typeface = Typeface.SANS_SERIF
        bgTextPaint.isAntiAlias = true
        bgTextPaint.color = ContextCompat.getColor(context, R.color.welcome_text_bg)
        bgTextPaint.textSize = context.spToPx(26F)
        bgTextPaint.isFakeBoldText = true

        progressPaint = Paint()
        progressPaint.style = Paint.Style.FILL
        progressPaint.typeface = Typeface.SANS_SERIF
        progressPaint.isAntiAlias = true
        progressPaint.strokeWidth = 1.5F
        progressPaint.textSize = context.spToPx(26F)
        progressPaint.color = ContextCompat.getColor(context, R.color.welcome_text_paint)

        padding = context.dpToPxInt(10)

        // The initial text bypasses its setter, so it is measured here.
        bgTextPaint.getTextBounds(text, 0, text.length, textBounds)
    }

    var text = "Fast,Unlimited,Safe!"
        set(value) {
            field = value

            bgTextPaint.getTextBounds(field, 0, field.length, textBounds)

            requestLayout()
        }

    var progress = 0F
        set(value) {
            field = value

            postInvalidate()
        }

    private val textBounds = Rect()
    var maxProgress = 100F

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        //Draw the background
        canvas?.drawText(text, width / 2F - textBounds.width() / 2F, height / 2F + textBounds.height() / 2F, bgTextPaint)

        canvas?.save()

        // Example: progress 25 of maxProgress 100 on a 400 px wide view clips at x = 100, so only
        // the first quarter shows in progressPaint.
        canvas?.clipRect(
            0F,
            0F,
            progress / maxProgress * width,
            height.toFloat(),
        )

        //Draw the front
        canvas?.drawText(text, width / 2F - textBounds.width() / 2F, height / 2F + textBounds.height() / 2F, progressPaint)

        canvas?.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Sizes the view to the text bounds plus padding, replacing what super.onMeasure set from
        // the specs.
        val measureWidth: Int = textBounds.width() + padding
        val measureHeight = textBounds.height() + padding

        setMeasuredDimension(measureWidth, measureHeight)
    }
}
