/*
 * Draws its image clipped to a circle or to a rounded rectangle, depending on the circular flag.
 * The constructor loads the android src attribute into bitmap. It also reads circular and
 * cornerRadius from the RoundImageView styleable. onDraw picks which bitmap to show and scales it.
 * It then paints a circle or rounded-rectangle mask into an offscreen bitmap of the content size.
 * The image is drawn into that bitmap with SRC_IN, so only pixels inside the mask remain, and the
 * result is drawn at the padding offset.
 */
package com.tools.proxy.free.base.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView

import com.freevpn.fast.unlimited.proxy.R

import kotlin.math.min

class RoundImageView : ImageView {
    /**
     * Corner radius in pixels, used only in the non-circular mode; it stays 0, giving square
     * corners, unless styleable index 1 is set.
     */
    @JvmField
    var cornerRadius = 0f
    @JvmField
    var bitmap: Bitmap? = null
    @JvmField
    var circular = false

    constructor(context: Context):this(context,null)
    constructor(
            context: Context,
            attrs: AttributeSet?
    ) : super(context, attrs) {

        attrs?.let {
            val attrSrc = it.getAttributeResourceValue("http://schemas.android.com/apk/res/android","src",0)
            if(attrSrc != 0){
                bitmap = BitmapFactory.decodeResource(resources,attrSrc)
            }
            context.obtainStyledAttributes(it, R.styleable.RoundImageView, 0, 0).let { arr->
                try {
                    // Index 0 is read as circular and index 1 as cornerRadius. Each keeps its
                    // field default when absent, so the 8f default is never reached.
                    if(arr.hasValue(0)){
                        circular = arr.getBoolean(0,false)
                    }
                    if(arr.hasValue(1)){
                        cornerRadius = arr.getDimension(1,8f)
                    }
                }finally {
                    // Recycled in finally, so the typed array is released even if a read throws.
                    arr.recycle()
                }
            }
        }
    }
    constructor(
            context: Context,
            attrs: AttributeSet,
            defStyle: Int
    ) : this(context, attrs)



    /**
     * Both sizes come straight from the specs whatever their mode, so wrap_content gets the full
     * size the parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.run {
            val w = this.width - paddingLeft - paddingRight
            val h = this.height - paddingTop - paddingBottom
            val bitmap1 = drawable.let {
                if(it == null){
                    bitmap
                } else if (it is BitmapDrawable){
                    it.bitmap
                } else {
                    // Any other drawable is drawn into a new bitmap at its intrinsic size, or at the
                    // view's size when it has none (a colour or a shape).
                    val bitmap = Bitmap.createBitmap(if (it.intrinsicWidth > 0) it.intrinsicWidth else w, if (it.intrinsicHeight > 0) it.intrinsicHeight else h, Bitmap.Config.ARGB_8888)
                    val canvas0 = Canvas(bitmap)
                    it.setBounds(0, 0, canvas0.width, canvas0.height)
                    it.draw(canvas0)
                    bitmap
                }
            } ?: return@run

            if(circular){
                val m = Matrix()
                val bitmapW = bitmap1.width
                val bitmapH = bitmap1.height
                var bitmap2 : Bitmap

                // Because of the integer halving, the bitmap is copied unscaled and centred only
                // when the content area is at least 2 px larger on both sides.
                if((w - bitmapW)/2 > 0 && (h-bitmapH)/2 > 0){
                    bitmap2 = Bitmap.createBitmap(bitmap1,0,0,bitmapW,bitmapH,null,true)
                } else {
                    // Scales uniformly by the longer side so the whole image fits. For example, a
                    // 200x100 bitmap in a 100x100 area gets sx 0.5, becomes 100x50 and is drawn at
                    // (0, 25).
                    val sx = if(bitmapW > bitmapH) (w) / bitmapW.toFloat() else (h) / bitmapH.toFloat()
                    m.postScale(sx,sx)
                    bitmap2 = Bitmap.createBitmap(bitmap1,0,0,bitmapW,bitmapH,m,true)
                }
                val paint = Paint()
                paint.isAntiAlias = true
                val bmp = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888)
                val canvas0 = Canvas(bmp)
                // Integer halving of the shorter side: a 101x80 area gets radius 40, centred at
                // (50, 40).
                val radius = min(w,h) / 2
                canvas0.drawCircle((w / 2).toFloat(), (h / 2).toFloat(), radius.toFloat(),paint)
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas0.drawBitmap(bitmap2,((w - bitmap2.width)/2).toFloat(),((h - bitmap2.height)/2).toFloat(),paint)
                canvas.drawBitmap(bmp,paddingLeft.toFloat(),paddingTop.toFloat(),null)
            } else {
                val bmW = bitmap1.width
                val bmH = bitmap1.height
                // Each axis is scaled separately to fill the area exactly, so the aspect ratio is
                // not kept. For example, 50x100 into 200x200 gives sw 4 and sh 2.
                val sw = w / bmW.toFloat()
                val sh = h / bmH.toFloat()
                val m = Matrix().apply {postScale(sw,sh) }
                val bitmap2 = Bitmap.createBitmap(bitmap1,0,0,bmW,bmH,m,true)

                val paint = Paint()
                paint.isAntiAlias = true

                val bmp = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888)
                val canvas0 = Canvas(bmp)
                canvas0.drawRoundRect(RectF(0f,0f,w.toFloat(),h.toFloat()),cornerRadius,cornerRadius,paint)
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas0.drawBitmap(bitmap2,0f,0f,paint)
                canvas.drawBitmap(bmp,paddingLeft.toFloat(),paddingTop.toFloat(),null)
            }

        }
    }
}
