package com.common.util.view.ext

import android.content.Context
import android.util.TypedValue
import android.view.View

fun Context.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

fun Context.dpToPxInt(dp: Int): Int = (dpToPx(dp.toFloat()) + 0.5f).toInt()

fun Context.spToPx(sp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)

/** Runs the block on the view's (main) thread, after what is already queued there. */
fun Context.onMainDispatcher(view: View, block: () -> Unit) {
    view.post(block)
}
