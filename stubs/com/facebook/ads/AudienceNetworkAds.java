// Stand-in for Facebook Audience Network's initializer (an ad service that is not rebuilt here):
// only the member the app calls. The stand-in ads need no start, so nothing is kept.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
