package app.shell.analytics;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Analytics' companion: the shared instance, started once, and the sub-process flag. */
public final class AnalyticsCompanion {
    private boolean started;

    public AnalyticsCompanion(DefaultConstructorMarker marker) {
    }

    public Analytics getInstance() {
        return (Analytics) Analytics.lazyHelper.getValue();
    }

    public synchronized Analytics initIfNeeded() {
        if (!started) {
            started = true;
            getInstance().initIfNeeded();
        }
        return getInstance();
    }

    public boolean isEnabled() {
        return Analytics.enabled;
    }

    public void setSubProcess(boolean subProcess) {
        Analytics.enabled = subProcess;
    }

    /** In a sub-process the Firebase tracker is built anew; true there, false in the app's own. */
    public boolean resetFirebase() {
        if (Analytics.enabled) getInstance().resetFirebase();
        return Analytics.enabled;
    }
}
