package com.framework.base.mvp.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import common.mvp.BaseView

/**
 * The framework's presenter: its screen forwards the lifecycle to it, and dispatch runs a view
 * action on the main thread while the view is still attached.
 */
open class BasePresenter<V : BaseView>(view: V) {
    var view: V? = view
    var host: Activity? = view.activity
    var mainHandler: PresenterHandler? = PresenterHandler(this)

    open fun onCreate(savedInstanceState: Bundle?) {}
    open fun onStart() {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onStop() {}
    open fun onDestroy() {}

    /** A message of the EventBus, for the receivers that hand it on here. */
    open fun onReceive(context: Context, intent: Intent) {}

    fun dispatch(action: (V) -> Unit) {
        mainHandler?.post { view?.let(action) }
    }

    fun enqueueAction(action: (V) -> Unit) = dispatch(action)

    class PresenterHandler(@JvmField var target: BasePresenter<*>?) : Handler(Looper.getMainLooper())
}
