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

  public abstract void bindView(@NotNull View view);

  /**
   * The view may be null. clickableViews lists the views meant to respond to clicks.
   */
  public abstract void bindClickableViews(@Nullable View view, @NotNull List<? extends View> clickableViews);

  public abstract void bindIcon(@NotNull ImageView view);

  public abstract void bindTitle(@NotNull TextView view);

  /**
   * Each unbind method takes the same view type as its bind counterpart.
   */
  public abstract void unbindView(@NotNull View view);

  public abstract void unbindIcon(@NotNull ImageView view);

  public abstract void unbindTitle(@NotNull TextView view);

  /**
   * Never null.
   */
  @NotNull
  public abstract String getHeadline();
}
