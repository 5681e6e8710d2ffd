package unnamed

import app.config2.ProfileConfig
import app.location.servers.SelectCityAction
import android.content.Intent
import com.framework.base.event.EventBus

/** A city chosen while connected, once the user agreed to disconnect: the VPN stops, the city is stored and returned. */
class SelectCallback(
    @JvmField val kind: Int,
    @JvmField val target: SelectCityAction,
    @JvmField val server: String?,
    @JvmField val intent: Intent
) : () -> Unit {
    override fun invoke() {
        EventBus.send("com.darkmagic.android.framework.message.event.ACTION_stop_vpn")
        ProfileConfig.getInstance().putString("current_selected_server", server)
        target.finish(intent)
    }
}
