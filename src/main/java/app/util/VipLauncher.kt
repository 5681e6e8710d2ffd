package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.config2.ProfileConfig

object VipLauncher {
    /** The VIP purchase page, at the jump_to_pay link that the backend's settings give. */
    @JvmStatic
    fun openVip(activity: Activity) {
        val link = ProfileConfig.getInstance().getString("jump_to_pay", null)
        if (!link.isNullOrEmpty()) activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
