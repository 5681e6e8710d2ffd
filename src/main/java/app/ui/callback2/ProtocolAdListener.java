/*
 * Receives an ad load result for the protocol screen. While the screen is active, a native ad
 * makes the placeholder and frame visible. The frame then binds the ad's title, description,
 * media, icon, action and ad-choice views. Other ad types are ignored. Once the screen is no
 * longer active, the ad goes into the ad manager's cache under the position name.
 */
package app.ui.callback2;

import android.view.View;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.ad.AdFrameLayout;
import com.tools.proxy.free.ad.adenum.AdPosition;
import com.tools.proxy.free.slide.ProtocolActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ads.config.AdManager;
import ads.listener.AdListener2;
import app.ad.stats.AbstractNativeAd;
import app.ad.stats.AdWrapper;

public final class ProtocolAdListener extends AdListener2 {
   public final ProtocolActivity activity;
   public final View adPlaceholder;
   public final AdFrameLayout adLayout;
   /**
    * Its name is the cache key used when the screen is gone.
    */
   public final AdPosition position;

   public ProtocolAdListener(ProtocolActivity protocolActivity, View placeholder, AdFrameLayout frameLayout, AdPosition adPosition) {
      super();
      this.activity = protocolActivity;
      this.adPlaceholder = placeholder;
      this.adLayout = frameLayout;
      this.position = adPosition;
   }

   @Override
   public void onResult(@NotNull AdWrapper adWrapper, boolean result) {
      AbstractNativeAd nativeAd;
      if (ProtocolActivity.isActive(this.activity)) {
         if (adWrapper instanceof AbstractNativeAd) {
            // The placeholder appears only when a native ad arrives.
            this.adPlaceholder.setVisibility(View.VISIBLE);
            nativeAd = (AbstractNativeAd)adWrapper;
            AdFrameLayout frameLayout = this.adLayout;
            frameLayout.setVisibility(View.VISIBLE);
            // Stays empty, so no extra views are registered beyond what the frame binds itself.
            List<View> clickAbleViews = new ArrayList<View>();
            // The ad is set before any bind calls, which fill views from it.
            frameLayout.setAd(nativeAd);
            frameLayout.addAdChoice(R.id.ad_choice);
            frameLayout.bindTitle(R.id.ad_title);
            frameLayout.bindDesc(R.id.ad_desc);
            frameLayout.bindMedia(R.id.ad_img, R.id.ad_media);
            frameLayout.bindIcon(R.id.ad_icon);
            frameLayout.bindAction(R.id.ad_action);
            frameLayout.registerViews(clickAbleViews);
         }
      } else {
         // The screen is gone; keep the ad for later use.
         AdManager.getCache().put(this.position.getPositionName(), adWrapper);
      }
   }
}
