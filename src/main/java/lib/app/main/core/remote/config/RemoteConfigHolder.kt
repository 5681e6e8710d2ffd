package lib.app.main.core.remote.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The app's remote settings (the full-screen and ad layouts), fetched from Remote Config. */
class RemoteConfigHolder private constructor() {
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    fun fetch() = remoteConfig.fetchAndActivate()

    companion object {
        @JvmStatic
        val instance by lazy { RemoteConfigHolder() }
    }
}
