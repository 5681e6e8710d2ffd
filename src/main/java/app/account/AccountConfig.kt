package app.account

import app.config2.ProfileConfig
import app.vpn.network.ServerApiManager
import common.config.ConfigStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** The signed-in account: e-mail, password, VIP level ("free" unless the backend says more). */
class AccountConfig : ConfigStore("account_config") {

    companion object {
        @JvmField
        val lazyInstance: Lazy<AccountConfig> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, AccountConfigFactory)

        @JvmStatic
        fun getInstance(): AccountConfig = AccountConfigHolder.instance
    }

    fun getEmail(): String? = getString("user_email")

    /** The signed-in account, or null when nobody is signed in. */
    fun getAccount(): String? = if (getBoolean("has_logined")) getEmail() else null

    fun getVipLevel(): String = getString("vip_level") ?: "free"

    val userType: String get() = getVipLevel()

    /** Asks the backend again for the account behind the stored token, in the background. */
    fun refresh() {
        val token = ProfileConfig.getInstance().getToken()
        if (token.isNullOrEmpty()) return
        GlobalScope.launch(Dispatchers.IO) { ServerApiManager.submitToken(token) }
    }
}
