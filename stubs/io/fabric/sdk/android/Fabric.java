// Stand-in for Fabric (the loader of the Crashlytics kit, a service that is not rebuilt here):
// only the member the app calls. Crashlytics' stand-in needs no start, so nothing is kept.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
