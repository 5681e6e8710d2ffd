/*
 * Serves hosts below API 23, where requesting a permission or showing a rationale is treated as a
 * caller error and throws IllegalStateException.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;


public class PreMarshmallowPermissionHelper<T> extends PermissionHelper<T> {
    public PreMarshmallowPermissionHelper(@NonNull T host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... perms) {
        // requestWithRationale always ends here, because shouldShowRationale is false, so it
        // throws too.
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public void showRationale(@NonNull String rationale, @NonNull String positiveButton, @NonNull String negativeButton, @StyleRes int theme, int requestCode, @NonNull String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context getContext() {
        // Accepts only an Activity or a Fragment host; any other type throws, and a detached
        // Fragment yields its null context.
        if (host instanceof Activity) {
            return (Context) host;
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        } else {
            throw new IllegalStateException(new StringBuilder("Unknown host: ").append(host).toString());
        }
    }

    // Permissions are granted at install time below API 23, so no rationale is ever needed.
    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return false;
    }
}
