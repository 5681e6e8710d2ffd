/*
 * Defines per-host permission helpers and picks one. forActivity chooses an implementation by API
 * level and activity type, and subclasses supply the host's context, request, rationale query and
 * rationale display. requestWithRationale ties them together: it asks the host whether any
 * permission needs an explanation, then either shows the rationale or requests directly.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;

public abstract class PermissionHelper<T> {

    @NonNull
    public static PermissionHelper<? extends Activity> forActivity(Activity activity) {
        // Below API 23 the chosen helper throws on any request or rationale display.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new PreMarshmallowPermissionHelper<>(activity);
        } else {
            if (activity instanceof AppCompatActivity) {
                return new AppCompatPermissionHelper((AppCompatActivity) activity);
            } else {
                return new ActivityPermissionHelper(activity);
            }
        }
    }
    public T host;
    public PermissionHelper(@NonNull T host) {
        this.host = host;
    }

    public abstract Context getContext();

    public abstract void requestPermissions(int requestCode, @NonNull java.lang.String... perms);

    public abstract boolean shouldShowRationale(@NonNull java.lang.String perm);

    public void requestWithRationale(@NonNull java.lang.String rationale, @NonNull java.lang.String positiveButton, @NonNull java.lang.String negativeButton, @StyleRes int theme, int requestCode, @NonNull java.lang.String... perms) {
        boolean someShowRationale = false;
        java.lang.String[] permsToCheck = perms;
        int i = 0;
        int count = perms.length;
        // The loop stops at the first permission that needs a rationale. With perms {A, B} where
        // only B does, it checks A, then B, and sets the flag. An empty perms array skips the loop
        // and goes straight to requestPermissions.
        while (i < count) {
            if (!shouldShowRationale(permsToCheck[i])) {
                i++;
            } else {
                someShowRationale = true;
                break;
            }
        }
        if (someShowRationale) {
            showRationale(rationale, positiveButton, negativeButton, theme, requestCode, perms);
        } else {
            requestPermissions(requestCode, perms);
        }
    }

    public abstract void showRationale(@NonNull java.lang.String rationale, @NonNull java.lang.String positiveButton, @NonNull java.lang.String negativeButton, @StyleRes int theme, int requestCode, @NonNull java.lang.String... perms);
}
