/*
 * Shared state for every ad: its fixed position, a load time and timeout for expiry, and nullable
 * callbacks that the network listeners invoke. The click and show getters record a tracking event
 * each time they are called, even when the callback is null.
 */
package app.ad.stats;

import com.tools.proxy.free.ad.adenum.AdPosition;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AdWrapper {
  public final AdPosition adPosition;

  // time cost info
  public long timeoutMillis; //ms
  public long loadTimeMillis;

  // track info
  @Nullable
  public Function1<? super AdWrapper, Unit> loadCallback;
  @Nullable
  public Function0<Unit> showCallback;
  @Nullable
  public Function0<Unit> clickCallback;
  @Nullable
  public Function0<Unit> closeCallback;
  @Nullable
  public Function1<? super Integer, Unit> failCallback;

  public AdWrapper(@NotNull AdPosition adPosition) {
    this.adPosition = adPosition;
    loadTimeMillis = System.currentTimeMillis();
  }

  /**
   * True once more than timeoutMillis ms have passed since construction: loaded at 1000 with a
   * timeout of 3000, it expires at 4001; timeoutMillis is 0 until set.
   */
  public boolean isExpired() {
    return System.currentTimeMillis() - loadTimeMillis > timeoutMillis;
  }

  // event track
  public final void trackEvent(String eventName) {
    new AdEventReporter(this, eventName).report();
  }

  @Nullable
  public final Function0<Unit> getClickCallback() {
    trackEvent("click");
    return clickCallback;
  }

  @Nullable
  public final Function0<Unit> getShowCallback() {
    trackEvent("show");
    return showCallback;
  }

  public void release() {
  }
}
