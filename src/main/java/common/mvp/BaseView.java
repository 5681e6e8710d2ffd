package common.mvp;

import android.app.Activity;

/** The view side of the framework's MVP: the screen that hosts it. */
public interface BaseView {
    Activity getActivity();
}
