/*
 * Adapts the permission calls to an AppCompatActivity host: requests and rationale queries go
 * through ActivityCompat with the activity itself, and dialog fragments use the support fragment
 * manager.
 */
package app.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

public class AppCompatPermissionHelper extends HostPermissionHelper<AppCompatActivity> {
    public AppCompatPermissionHelper(AppCompatActivity host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull java.lang.String... perms) {
        // Results come back to the activity's own permission-result callback under requestCode.
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return host.getSupportFragmentManager();
    }

    @Override
    public Context getContext() {
        return host;
    }

    @Override
    public boolean shouldShowRationale(@NonNull java.lang.String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
    }
}
