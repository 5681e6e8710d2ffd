/*
 * Receives the result of a native ad load. While the presenter is running, a native ad is bound
 * into the given AdFrameLayout and the placeholder is shown. While it is not running, the ad is
 * kept in the AdManager cache under the position's name so it can be used later. A running host
 * that receives an ad that is not native changes nothing.
 */
package app.location.servers;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.ad.AdFrameLayout;
import com.tools.proxy.free.ad.adenum.AdPosition;

import java.util.ArrayList;

import ads.config.AdManager;
import ads.listener.AdListener2;
import app.ad.stats.AbstractNativeAd;
import app.ad.stats.AdWrapper;

import org.jetbrains.annotations.NotNull;

/**
 * Binds a loaded native ad into the layout, or caches it by position when the host is inactive.
 */
public final class NativeAdBinder extends AdListener2 {

    @Override
    public void onResult(@NotNull AdWrapper ad, boolean cached) {
        if (ad == null) {
            Intrinsics.checkNotNullParameter(null, "ad");
            throw null;
        }
        // Views are touched only while the host is running; otherwise the ad goes to the cache
        // instead.
        if (host.isRunning()) {
            // Results that are not AbstractNativeAd are ignored while the host runs.
            if (ad instanceof AbstractNativeAd) {
                placeholderView.setVisibility(View.VISIBLE);
                AbstractNativeAd abstractNativeAd = (AbstractNativeAd) ad;
                AdFrameLayout adFrameLayout = adLayout;
                // A null layout throws before either view's visibility is changed.
                if (adFrameLayout == null) {
                    Intrinsics.checkNotNullParameter(null, "layoutAdFrameLayout");
                    throw null;
                }
                adFrameLayout.setVisibility(View.VISIBLE);
                new ArrayList();
                // The ad is set before the bind calls, and the views are registered for its clicks
                // only after every part is bound.
                adFrameLayout.setAd(abstractNativeAd);
                adFrameLayout.addAdChoice(R.id.ad_choice);
                adFrameLayout.bindTitle(R.id.ad_title);
                adFrameLayout.bindDesc(R.id.ad_desc);
                adFrameLayout.bindMedia(R.id.ad_img, R.id.ad_media);
                adFrameLayout.bindIcon(R.id.ad_icon);
                adFrameLayout.bindAction(R.id.ad_action);
                adFrameLayout.registerViews(new ArrayList<>());
                return;
            }

        } else {
            // The cache key is the position name, so a later ad for the same position is stored
            // under the same key.
            AdManager.getCache().put(position.getPositionName(), ad);
        }
    }

    public NativeAdBinder(ServersPresenter host, View placeholderView, AdFrameLayout adLayout, AdPosition position) {
        this.host = host;
        this.placeholderView = placeholderView;
        this.adLayout = adLayout;
        this.position = position;
    }

    /**
     * Presenter whose isRunning decides between binding the ad and caching it.
     */
    public final ServersPresenter host;

    public final View placeholderView;

    public final AdFrameLayout adLayout;

    public final AdPosition position;

}
