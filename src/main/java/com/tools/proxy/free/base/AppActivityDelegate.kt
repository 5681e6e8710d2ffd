/*
 * Per-activity delegate that listens for relogin and account tip events only while its activity is
 * resumed, and sets status-bar appearance. Both listeners are built with this delegate.
 * toast2ForceLogin shows at most one blocking relogin dialog per delegate, guarded by hasTip.
 */
package com.tools.proxy.free.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import app.config.AccountTipListener
import app.config.ReloginTipListener
import app.config.TipDialogListener
import app.shell.dialog.MessageDialog
import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.ui.activity.ActivityDelegateImpl
import com.tools.proxy.free.home.ui.SplashActivity
import androidx.core.content.ContextCompat
import com.framework.base.event.EventBus as MsgManager
import java.util.concurrent.atomic.AtomicBoolean

class AppActivityDelegate constructor(@JvmField val activity: Activity)
    : ActivityDelegateImpl(activity) {

    /**
     * Becomes true once the dialog has been shown, and later calls then return before building
     * another dialog.
     */
    @JvmField var hasTip = AtomicBoolean(false)

    fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "com.darkmagic.android.framework.message.event.ACTION_tip_relogin") {

        } else if (intent.action == "com.darkmagic.android.framework.message.event.ACTION_tip_account") {
            intent.getIntExtra("keyTip", 0)
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onPause() {
        MsgManager.unregister("com.darkmagic.android.framework.message.event.ACTION_tip_relogin", ReloginTipListener(this))
        MsgManager.unregister("com.darkmagic.android.framework.message.event.ACTION_tip_account", AccountTipListener(this))
    }

    override fun onResume() {
        // Registering here and unregistering in onPause keeps both tip listeners attached only
        // between resume and pause.
        MsgManager.register("com.darkmagic.android.framework.message.event.ACTION_tip_relogin", ReloginTipListener(this))
        MsgManager.register("com.darkmagic.android.framework.message.event.ACTION_tip_account", AccountTipListener(this))
    }

    private fun toast2ForceLogin() {
        // Returns early on SplashActivity or when a tip has already been shown.
        if (activity is SplashActivity) return
        if (hasTip.get()) return
        val title = activity.getString(R.string.alert)
        val message = activity.getString(R.string.login_again_tip)
        val confirm = activity.getString(R.string.i_know)
        val dialog: MessageDialog? = activity?.let { MessageDialog(it, R.style.MyDialog) }
        if (dialog != null) {
            dialog.setTitle(title, R.color.account_text)
            dialog.setIconRes(0)
            dialog.setMessage(message, 1)
            dialog.setShowConfirm(true)
            // Cancel and close are hidden and outside touches are ignored, so the confirm button,
            // handled through TipDialogListener, is the only button offered.
            dialog.setShowCancel(false)
            dialog.setConfirmButton(confirm, R.color.app_theme)
            dialog.setCancelButton(null, R.color.account_text)
            dialog.setShowClose(false)
        }
        if (dialog != null) {
            dialog.setListener(TipDialogListener(this))
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            // Set only after show, so the guard counts only a dialog that was actually displayed.
            hasTip.set(true)
        }
    }

    override fun getStatusBarColor(): Int {
        // API 23 and later get a white status bar; older versions keep the superclass colour.
        if (Build.VERSION.SDK_INT >= 23) {
            return ContextCompat.getColor(activity, R.color.white)
        }

        return super.getStatusBarColor()
    }

    /**
     * Always requests dark status-bar content, matching the white colour above on API 23 and
     * later.
     */
    override fun isDarkText() = true

}
