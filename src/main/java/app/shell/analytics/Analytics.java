/*
 * Sends each analytics event to two sinks held as fields, a Firebase tracker and a Facebook
 * tracker, and skips a sink whose logger is null. logEvent sends a bare event name, and
 * setUserProperty sends an event with one string parameter. A process-wide instance is built
 * lazily under synchronization and reached through the companion. initIfNeeded starts the
 * asynchronous setup on GlobalScope only when MainConfig does not report tracking as disabled.
 */
package app.shell.analytics;

import android.os.Bundle;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.config3.MainConfig;
import app.proxy.monitor.TrackerBase;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

public final class Analytics {
  public FacebookTracker facebook = new FacebookTracker(false, 1);
  public FirebaseTracker firebase = new FirebaseTracker(false, 1);

  public final void logEvent(@NotNull final String action) {
    if (action != null) {
      TrackerBase tracker = this.firebase;
      FirebaseAnalytics analytics = tracker.getFirebaseAnalytics();
      if (analytics != null) {
        // Firebase receives the name cut by truncate with a limit of 40, while Facebook receives
        // the full name.
        analytics.logEvent(tracker.truncate(action, 40), (Bundle) null);
      }

      AppEventsLogger logger = this.facebook.getAppEventsLogger();
      if (logger != null) {
        logger.logEvent(action);
      }

    } else {
      Intrinsics.checkNotNullParameter(null, "action");
      throw null;
    }
  }

  /**
   * This logs an event named action that carries key=value to both trackers through logWithParam.
   * It does not call Firebase's setUserProperty.
   */
  public final void setUserProperty(@NotNull final String action, @NotNull final String key, @NotNull final String value) {
    if (action == null) {
      Intrinsics.checkNotNullParameter(null, "action");
      throw null;
    } else if (key == null) {
      Intrinsics.checkNotNullParameter(null, "key");
      throw null;
    } else if (value == null) {
      Intrinsics.checkNotNullParameter(null, "value");
      throw null;
    } else {
      this.firebase.logWithParam(action, key, value);
      this.facebook.logWithParam(action, key, value);
    }
  }

  public static boolean enabled;
  @NotNull
  public static final Lazy lazyHelper = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AnalyticsFactory.INSTANCE);
  public static final AnalyticsCompanion Companion = new AnalyticsCompanion(null);

  @NotNull
  public static Analytics getInstance() {
    return Companion.getInstance();
  }

  /**
   * The new tracker's constructor reads the country, VIP and retention values again and writes
   * them as Firebase user properties once more.
   */
  public final void resetFirebase() {
    firebase = new FirebaseTracker(false, 1);
  }

  public final void initIfNeeded() {
    // The coroutine is launched and not joined, so this returns before setup finishes.
    if (!MainConfig.Companion.getInstance().isTrackingDisabled()) {
      BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnalyticsInitTask(this, null));
    }
  }
}
