/*
 * Draws a square connect button: a state-dependent icon bitmap centred in the view, surrounded by
 * three concentric rings. setState either applies updateState at once or hands it to
 * onMainDispatcher. updateState recolours the rings and swaps the icon through loadIcon. For
 * Connecting and Stopping it also starts an endless ValueAnimator whose angle pulses the inner
 * ring's stroke in onDraw. scaleIcon stores a Matrix that fits the icon to the measured width, and
 * loadIcon reuses that matrix so later icons keep the same scale.
 */
package com.tools.proxy.free.home.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.common.util.view.ext.dpToPx
import com.common.util.view.ext.dpToPxInt
import com.common.util.view.ext.onMainDispatcher
import com.freevpn.fast.unlimited.proxy.R
import com.proxy.connect.core.bg.BaseService.State
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

class ConnectButton : BaseConnectButton {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Only one animator is live at a time, because every start and every state change cancels the
     * previous one first.
     */
    private var animator: ValueAnimator? = null

    private var angle = 0f

    /** The rings' turn, driven by the connecting animation. */
    fun setProgress(progress: Float) {
        angle = progress
    }
    private var startAngle = 0f
    /**
     * Set once in init to 180, so each cycle sweeps half a sine period and the pulse is back at
     * base width when it restarts.
     */
    private val endAngle: Float

    private var state: State
    private var icon: Bitmap
    /**
     * Shared by scaleIcon and loadIcon; it stays identity until scaleIcon runs with a non-zero
     * measured width.
     */
    private var matrix = Matrix()

    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private val strokeWidth = context.dpToPx(12f)
    /**
     * How far the inner ring sits inside the icon's edge, before half the inner stroke is added
     * back.
     */
    private val radiusOffset = context.dpToPx(47f)

    private var bitmapPaint = Paint()
    private var innerRingPaint = Paint()
    private var middleRingPaint = Paint()
    private var outerRingPaint = Paint()

    private val stoppedInnerColor = Color.parseColor("#C7D5DA")
    private val stoppedMiddleColor = Color.parseColor("#D6E2E6")
    private val stoppedOuterColor = Color.parseColor("#E6EFF2")
    private val connectingInnerColor = Color.parseColor("#3896FF")
    private val connectingMiddleColor = Color.parseColor("#7FBCFF")
    private val connectingOuterColor = Color.parseColor("#CFE6FF")

    init {
        state = State.Stopped

        endAngle = startAngle + 180
        icon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_speed_connect)

        bitmapPaint.isAntiAlias = true
        bitmapPaint.style = Paint.Style.STROKE
        bitmapPaint.isDither = true
        bitmapPaint.strokeCap = Paint.Cap.ROUND

        innerRingPaint.isAntiAlias = true
        innerRingPaint.style = Paint.Style.STROKE
        innerRingPaint.strokeWidth = strokeWidth
        innerRingPaint.strokeCap = Paint.Cap.ROUND
        innerRingPaint.isDither = true
        innerRingPaint.color = stoppedInnerColor

        middleRingPaint.isAntiAlias = true
        middleRingPaint.style = Paint.Style.STROKE
        middleRingPaint.strokeWidth = strokeWidth
        middleRingPaint.strokeCap = Paint.Cap.ROUND
        middleRingPaint.isDither = true
        middleRingPaint.color = stoppedMiddleColor

        outerRingPaint.isAntiAlias = true
        outerRingPaint.style = Paint.Style.STROKE
        outerRingPaint.strokeWidth = strokeWidth
        outerRingPaint.strokeCap = Paint.Cap.ROUND
        outerRingPaint.isDither = true
        outerRingPaint.color = stoppedOuterColor

        // Scaling is handed to onMainDispatcher rather than done here, since scaleIcon needs
        // measuredWidth and returns unchanged while it is 0.
        context.onMainDispatcher(this) { scaleIcon() }

        var deviceWidth = 0
        var deviceHeight = 0

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (wm != null) {
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            deviceWidth = size.x
            deviceHeight = size.y
        }
    }

    /**
     * Runs angle from 0 to 180 linearly over 1300 ms and restarts forever; each frame stores the
     * value and invalidates so onDraw repaints the pulsing ring.
     */
    private fun startAnimation() {
        animator?.let {
            it.cancel()
        }

        animator = ValueAnimator.ofFloat(startAngle, endAngle)
        animator?.apply {
            duration = 1300
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { angle = it.animatedValue as Float;invalidate() }
            start()
        }
    }

    private fun updateState(s: State, smoothTransition: Boolean) {
        // A repeated state returns here so a running pulse is not restarted.
        if (this.state == s) {
            return
        }

        this.state = s

        animator?.let {
            it.cancel()
        }

        // Static states then draw the inner ring at exactly strokeWidth, since sin(0) + 1 is 1.
        angle = 0f

        // Connecting and Stopping share the blue palette and the pulse; Connected is blue and
        // still with the connected icon; Stopped goes back to grey and the default icon.
        when (s) {
            State.Connecting -> {
                innerRingPaint.color = connectingInnerColor
                middleRingPaint.color = connectingMiddleColor
                outerRingPaint.color = connectingOuterColor
                loadIcon(false)
                startAnimation()
            }

            State.Connected -> {
                innerRingPaint.color = connectingInnerColor
                middleRingPaint.color = connectingMiddleColor
                outerRingPaint.color = connectingOuterColor
                loadIcon(true)
                this.invalidate()
            }

            State.Stopping -> {
                innerRingPaint.color = connectingInnerColor
                middleRingPaint.color = connectingMiddleColor
                outerRingPaint.color = connectingOuterColor
                loadIcon(false)
                startAnimation()
            }

            State.Stopped -> {
                innerRingPaint.color = stoppedInnerColor
                middleRingPaint.color = stoppedMiddleColor
                outerRingPaint.color = stoppedOuterColor
                loadIcon(false)
                this.invalidate()
            }

            else -> {
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animator repeats without end, so cancelling here stops it invalidating a detached
        // view.
        animator?.let {
            it.cancel()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Moves the origin to the view centre so the icon and rings are drawn around (0, 0).
        canvas?.translate(centerX, centerY)

        val iconCenter = icon.width.toFloat() / 2

        canvas?.drawBitmap(
            icon,
            -iconCenter,
            -iconCenter,
            bitmapPaint
        )

        //Get diff to top
        val diff = radiusOffset

        // Ranges 1 to 2 over the sweep: angle 0 gives 1, 90 gives 2, 180 gives 1 again, so the
        // inner stroke grows from strokeWidth to twice that and back.
        val value = sin(angle * PI / 180) + 1

        val sw = (value * strokeWidth).toFloat()

        // Only the inner ring's stroke pulses; the middle and outer rings keep strokeWidth but are
        // pushed outward by the changing innerRadius.
        innerRingPaint.strokeWidth = sw

        // Example in dp with a 248-wide icon while still: 124 - 47 + 6 = 83, so middle is 95,
        // outer is 107, and the outer stroke's edge reaches 113.
        val innerRadius = (iconCenter - diff) + (sw / 2)
        val middleRadius = innerRadius + strokeWidth
        val outerRadius = middleRadius + strokeWidth

        canvas?.drawArc(-innerRadius, -innerRadius, innerRadius, innerRadius, 0f, 360f, false, innerRingPaint)
        canvas?.drawArc(-middleRadius, -middleRadius, middleRadius, middleRadius, 0f, 360f, false, middleRingPaint)
        canvas?.drawArc(-outerRadius, -outerRadius, outerRadius, outerRadius, 0f, 360f, false, outerRingPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = measureSize(true, widthMeasureSpec)
        val h = measureSize(false, heightMeasureSpec)

        val v = min(w, h)

        setMeasuredDimension(v, v)

        centerX = (measuredWidth).toFloat() / 2
        centerY = (measuredHeight).toFloat() / 2
    }

    /**
     * Decodes the chosen icon fresh and applies the stored matrix so it matches scaleIcon's scale;
     * before scaleIcon has run the matrix is identity and the icon keeps its decoded size.
     */
    private fun loadIcon(isConnected: Boolean) {
        var res = if(isConnected){
            R.mipmap.ic_speed_connected
        }else{
            R.mipmap.ic_speed_connect
        }
        icon = BitmapFactory.decodeResource(
            context.resources,
            res
        )
        icon = Bitmap.createBitmap(icon, 0, 0, icon.width, icon.height, matrix, true)
    }

    private fun measureSize(isWidth: Boolean, spec: Int): Int {
        var size = 0
        var mode = MeasureSpec.getMode(spec)
        size = MeasureSpec.getSize(spec)

        val dimen = context.dpToPxInt(248)

        // The result is built in mode: AT_MOST caps at 248 dp, so 300 dp available gives 248 dp,
        // while EXACTLY and UNSPECIFIED take the spec size as is.
        mode = when (mode) {
            MeasureSpec.AT_MOST -> min(dimen, size)
            MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY -> size
            else -> dimen
        }

        return mode
    }

    /**
     * Scales both axes by the width ratio, e.g. a 200 px icon in a 600 px view gives factor 3; a
     * zero width gives factor 0, which returns early and leaves matrix unchanged.
     */
    private fun scaleIcon() {
        val newSize = measuredWidth.toFloat()
        val scaleSize = newSize / icon.width

        if (scaleSize <= 0) {
            return
        }

        matrix = Matrix()
        matrix.postScale(scaleSize, scaleSize)
        icon = Bitmap.createBitmap(icon, 0, 0, icon.width, icon.height, matrix, true)
    }

    override fun setState(state: State, smoothTransition: Boolean) {
        // Before the view has a measured width the update goes through onMainDispatcher instead of
        // being applied at once.
        if (measuredWidth > 0) {
            updateState(state, smoothTransition)
        } else {
            context.onMainDispatcher(this) {
                updateState(state, smoothTransition)
            }
        }
    }


}
