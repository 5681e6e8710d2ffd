package app.config

import android.content.Context
import android.content.Intent
import com.tools.proxy.free.base.AppActivityDelegate

/** Hands ACTION_tip_relogin to the resumed screen's delegate; equal for the same delegate. */
data class ReloginTipListener(val delegate: AppActivityDelegate) : (Context, Intent) -> Unit {
    override fun invoke(context: Context, intent: Intent) = delegate.onReceive(context, intent)
}
