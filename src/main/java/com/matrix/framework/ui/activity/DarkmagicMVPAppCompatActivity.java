/*
 * Ties one presenter to the activity's lifecycle. Each callback runs the activity's own step first
 * and then the presenter's matching method, so the presenter sees an activity already created,
 * started, resumed, paused, stopped or destroyed.
 */
package com.matrix.framework.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.framework.base.mvp.presenter.BasePresenter;

/** A framework activity with a presenter, which gets the activity's lifecycle. */
public abstract class DarkmagicMVPAppCompatActivity<P extends BasePresenter<?>> extends DarkmagicAppCompatActivity {
    protected P presenter;

    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    public Activity getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter exists before super.onCreate runs the delegate and inflates the layout,
        // but its own onCreate runs only after the content view is set.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
