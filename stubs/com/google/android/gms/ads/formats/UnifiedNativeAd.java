// Stand-in for Google Mobile Ads (an ad service that is not rebuilt here): a native ad with plain
// texts and a solid icon. Its view reports the impression when the ad is set on it and a click
// when it is tapped.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {
    private final AdListener listener;
    private boolean destroyed;

    public UnifiedNativeAd(Context context, AdListener listener) {
        this.listener = listener;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static final class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(Color.rgb(255, 152, 0));
        }
    }

    public String getHeadline() {
        return "Ad headline";
    }

    public String getBody() {
        return "Ad body";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return new Image();
    }

    public Bundle getExtras() {
        return new Bundle();
    }

    public void destroy() {
        destroyed = true;
    }

    void recordImpression() {
        if (!destroyed && listener != null) listener.onAdImpression();
    }

    void recordClick() {
        if (!destroyed && listener != null) {
            listener.onAdClicked();
            listener.onAdOpened();
        }
    }
}
