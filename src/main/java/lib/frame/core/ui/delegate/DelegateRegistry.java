/*
 * Picks, by reflection, the ActivityDelegateImpl subclass each activity gets; setDelegateClass
 * affects only later create calls, and the base class is the default.
 */
package lib.frame.core.ui.delegate;

import android.app.Activity;

import com.matrix.framework.ui.activity.ActivityDelegateImpl;

/** Which ActivityDelegateImpl the framework's activities create; the app registers its own. */
public final class DelegateRegistry {
    private static Class<? extends ActivityDelegateImpl> delegateClass = ActivityDelegateImpl.class;

    private DelegateRegistry() {
    }

    public static void setDelegateClass(Class<? extends ActivityDelegateImpl> cls) {
        delegateClass = cls;
    }

    public static ActivityDelegateImpl create(Activity activity) {
        try {
            // Needs a public constructor taking one Activity; any reflective failure becomes an
            // IllegalStateException.
            return delegateClass.getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
