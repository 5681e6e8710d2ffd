package app.shell.analytics;

import android.os.Bundle;

import app.proxy.monitor.TrackerBase;

import com.facebook.appevents.AppEventsLogger;
import com.tools.proxy.free.base.APP;

import f.g.b.g_2;

import org.jetbrains.annotations.NotNull;

public final class FacebookTracker extends TrackerBase {
  public final boolean debug;

  @Override
  public boolean isDebug() {
    return this.debug;
  }

  public void logWithParam(@NotNull String action, @NotNull String key, @NotNull String value) {
    if (action == null) {
      g_2.c("action");
      throw null;
    } else if (key == null) {
      g_2.c("key");
      throw null;
    } else if (value == null) {
      g_2.c("value");
      throw null;
    } else {
      Bundle bundle = c.a.a.a.a_2.c(key, value);
      // The logger is a static TrackerBase field shared by all trackers; while it is null, events
      // are dropped.
      AppEventsLogger logger = TrackerBase.appEventsLogger;
      if (logger != null) {
        // Unlike the Firebase path, the action name is passed here without truncation.
        logger.logEvent(action, bundle);
      }

    }
  }

  // Bit 1 of the mask selects the default value (false) for debug.
  public FacebookTracker(boolean debug, int mask) {
    this.debug = (mask & 1) != 0 ? false : debug;
    if (!Analytics.Companion.isEnabled()) {
      // Only created when isEnabled() is false; otherwise any logger already in the static field
      // is kept.
      TrackerBase.appEventsLogger = AppEventsLogger.newLogger(APP.getContext());
    }

  }
}
