package unnamed

import app.config2.ProfileConfig
import app.location.servers.SelectCityAction
import android.content.Intent

/** A city chosen while connected, once the user agreed to disconnect: stored, then returned. */
class SelectCallback(
    @JvmField val kind: Int,
    @JvmField val target: SelectCityAction,
    @JvmField val server: String?,
    @JvmField val intent: Intent
) : () -> Unit {
    override fun invoke() {
        ProfileConfig.getInstance().putString("current_selected_server", server)
        target.finish(intent)
    }
}
