/*
 * A permission helper for a plain Activity host. The activity serves as the context, and
 * permission requests and rationale checks go straight to ActivityCompat with it. The rationale
 * uses HostPermissionHelper's shared dialog, whose positive button calls back into this helper's
 * requestPermissions with the same request code and permissions.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.app.ActivityCompat;

/** Helper for a plain Activity host. */
public class ActivityPermissionHelper extends PermissionHelper<Activity> {
    public ActivityPermissionHelper(Activity host) {
        super(host);
    }

    @Override
    public Context getContext() {
        return host;
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... perms) {
        // The results arrive in the host activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
    }

    @Override
    public void showRationale(@NonNull String rationale, @NonNull String positiveButton, @NonNull String negativeButton, @StyleRes int theme, int requestCode, @NonNull String... perms) {
        HostPermissionHelper.showRationaleDialog(this, rationale, positiveButton, negativeButton, theme, requestCode, perms);
    }
}
