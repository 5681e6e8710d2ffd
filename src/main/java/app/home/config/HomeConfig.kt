package app.home.config

import com.framework.base.event.EventBus
import common.config.ConfigStore

/**
 * The home screen's store. A dirty config is synced once: the home panel is told to reload it.
 */
class HomeConfig : ConfigStore("home_config") {

    companion object {
        private val shared by lazy { HomeConfig() }

        @JvmStatic
        fun getInstance(): HomeConfig = shared
    }

    fun setDirty(dirty: Boolean) = putBoolean("dirty", dirty)

    fun sync() {
        if (!getBoolean("dirty")) return
        setDirty(false)
        EventBus.send("com.darkmagic.android.framework.message.event.ACTION_main_panel_config")
    }
}
