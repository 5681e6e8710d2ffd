// Stand-in for Firebase Remote Config (a settings service that is not rebuilt here): only the
// members the app calls. No server is asked, so no value is ever fetched: every key reads as the
// in-app default given by setDefaultsAsync (what a console's value would be), else as empty.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public void setDefaultsAsync(Map<String, Object> defaults) {
        defaults.forEach((key, value) -> values.put(key, String.valueOf(value)));
    }

    /** Fetches nothing: there is no server behind this stand-in. */
    public void fetchAndActivate() {
    }
}
