package app.config

import android.content.Context
import android.content.Intent
import com.tools.proxy.free.base.AppActivityDelegate

/** Hands ACTION_tip_account, with its keyTip extra, to the resumed screen's delegate. */
data class AccountTipListener(val delegate: AppActivityDelegate) : (Context, Intent) -> Unit {
    override fun invoke(context: Context, intent: Intent) = delegate.onReceive(context, intent)
}
