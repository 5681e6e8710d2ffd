/*
 * Facebook sink for analytics. logWithParam wraps one key/value pair in a Bundle and logs it under
 * the action name through the logger kept in TrackerBase's static field. The constructor creates
 * that logger, so it is shared by all instances.
 */
package app.shell.analytics;

import android.os.Bundle;

import app.proxy.monitor.TrackerBase;

import com.facebook.appevents.AppEventsLogger;
import com.tools.proxy.free.base.APP;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FacebookTracker extends TrackerBase {
  public final boolean debug;

  @Override
  public boolean isDebug() {
    return this.debug;
  }

  public void logWithParam(@NotNull String action, @NotNull String key, @NotNull String value) {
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
      Bundle bundle = new Bundle();
      bundle.putString(key, value);
      AppEventsLogger logger = TrackerBase.appEventsLogger;
      if (logger != null) {
        logger.logEvent(action, bundle);
      }

    }
  }

  // Bit 1 of the mask selects the default value (false) for debug.
  public FacebookTracker(boolean debug, int mask) {
    this.debug = (mask & 1) != 0 ? false : debug;
    // The logger is created only while the Analytics companion reports not enabled. Otherwise the
    // existing static logger, which may still be null, is kept.
    if (!Analytics.Companion.isEnabled()) {
      TrackerBase.appEventsLogger = AppEventsLogger.newLogger(APP.getContext());
    }

  }
}
