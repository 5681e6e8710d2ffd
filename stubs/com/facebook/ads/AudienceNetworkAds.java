// Stand-in for Facebook Audience Network's initializer (an ad service that is not rebuilt here):
// only the member the app calls.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
