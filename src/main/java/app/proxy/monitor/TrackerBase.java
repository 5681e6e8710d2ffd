package app.proxy.monitor;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

/** Base of the analytics trackers: the SDK handles they share. */
public abstract class TrackerBase {
    public static FirebaseAnalytics firebaseAnalytics;
    public static AppEventsLogger appEventsLogger;

    public abstract boolean isDebug();

    public FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public AppEventsLogger getAppEventsLogger() {
        return appEventsLogger;
    }

    /** The name cut to at most max characters, as the SDK accepts it. */
    public String truncate(String name, int max) {
        return name.length() > max ? name.substring(0, max) : name;
    }
}
