package app.ad.stats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.proxy.free.ad.adenum.AdPosition;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Native ad whose content is rendered into and bound to views supplied by the caller.
 */
public abstract class AbstractNativeAd extends AdWrapper {
  public AbstractNativeAd(@NotNull AdPosition adPosition) {
    super(adPosition);
  }

  /**
   * Renders the ad content into the given container.
   */
  public abstract void renderInto(@NotNull Context context, @NotNull FrameLayout view);

  public abstract void bindMediaView(@NotNull View view);

  /**
   * The view may be null. clickableViews lists the views meant to respond to clicks.
   */
  public abstract void bindClickableViews(@Nullable View view, @NotNull List<? extends View> clickableViews);

  public abstract void bindIcon(@NotNull ImageView view);

  public abstract void bindBody(@NotNull TextView view);

  public abstract void bindCallToAction(@NotNull View view);

  /**
   * Throws where the network gives no image; the caller then binds the media view instead.
   */
  public abstract void bindImage(@NotNull ImageView view);

  public abstract void bindHeadline(@NotNull TextView view);

  /**
   * The ad network, "admob" or "fb". Never null.
   */
  @NotNull
  public abstract String getPlatform();
}
