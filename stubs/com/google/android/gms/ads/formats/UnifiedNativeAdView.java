// Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): the view that hosts a
// native ad; setting the ad counts an impression, and a tap on the view a click.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        ad.recordImpression();
        setOnClickListener(v -> ad.recordClick());
    }
}
