// Stand-in for Facebook Audience Network (an ad service that is not rebuilt here): a native ad. A
// load with a placement id is answered as loaded, without one as failed (no fill); the views
// registered for it report the impression and the clicks.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;

    protected NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = placementId != null && !placementId.isEmpty();
            if (listener == null) return;
            if (loaded) {
                listener.onAdLoaded(this);
                listener.onMediaDownloaded(this);
            } else {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE));
            }
        });
    }

    public String getAdHeadline() {
        return "Ad headline";
    }

    public String getAdBodyText() {
        return "Ad body";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        if (!loaded) return;
        if (listener != null) listener.onLoggingImpression(this);
        for (View clickable : clickableViews.isEmpty() ? java.util.Collections.singletonList(view) : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(this);
            });
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
