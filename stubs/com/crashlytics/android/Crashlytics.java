// Stand-in for Crashlytics (a crash-report service that is not rebuilt here): only the members the
// app calls. A reported exception goes to logcat instead of a server.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal", throwable);
    }
}
