package com.matrix.framework.ui.activity;

import android.app.Activity;

/** Per-activity hooks that the framework's activities call; the app subclasses it. */
public class ActivityDelegateImpl {
    protected final Activity activity;

    public ActivityDelegateImpl(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public int getStatusBarColor() {
        return activity.getWindow().getStatusBarColor();
    }

    public boolean isDarkText() {
        return false;
    }
}
