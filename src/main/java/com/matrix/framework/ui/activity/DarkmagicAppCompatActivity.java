/*
 * Builds each screen in a fixed order on create. DelegateRegistry supplies the delegate, the
 * delegate's onCreate runs, and its status bar colour and text shade are applied through
 * StatusBarHelper; only then is the layout from getLayoutId() inflated. The delegate also gets
 * onResume and onPause after the activity's own steps.
 */
package com.matrix.framework.ui.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import lib.frame.core.ui.delegate.DelegateRegistry;

/**
 * The framework's activity: content from getLayoutId(), and the registered delegate, whose status
 * bar colour and text shade are applied on create.
 */
public abstract class DarkmagicAppCompatActivity extends AppCompatActivity {
    private ActivityDelegateImpl delegate;
    private final StatusBarHelper statusBarHelper = new StatusBarHelper();
    private final SparseArray<View> cachedViews = new SparseArray<>();

    protected abstract int getLayoutId();

    public StatusBarHelper getStatusBarHelper() {
        return statusBarHelper;
    }

    /** The view with the id, looked up once. */
    public View findCachedView(int id) {
        // A null from findViewById is stored too, but the null check makes the next call look it
        // up again.
        View view = cachedViews.get(id);
        if (view == null) {
            view = findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that touch the delegate in their own onCreate must call super first, and
        // onResume and onPause rely on it being set here.
        delegate = DelegateRegistry.create(this);
        delegate.onCreate();
        statusBarHelper.setStatusBarColor(delegate.getStatusBarColor(), delegate.isDarkText());
        setContentView(getLayoutId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    public class StatusBarHelper {
        public void setStatusBarColor(int color, boolean darkText) {
            getWindow().setStatusBarColor(color);
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is changed, giving dark icons when set, and the other
            // system UI flags are kept.
            decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
