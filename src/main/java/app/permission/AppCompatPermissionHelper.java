package app.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import b.m.a.C;

/**
 * Helper for AppCompatActivity hosts. Fragment management and rationale checks go through the host
 * activity.
 */
public class AppCompatPermissionHelper extends HostPermissionHelper<AppCompatActivity> {
    public AppCompatPermissionHelper(AppCompatActivity host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull java.lang.String... perms) {
        b.i.a.c_2.a(host, perms, requestCode);
    }

    @Override
    public C getFragmentManager() {
        return host.p();
    }

    @Override
    public Context getContext() {
        // The host activity itself serves as the Context.
        return host;
    }

    @Override
    public boolean shouldShowRationale(@NonNull java.lang.String perm) {
        return b.i.a.c_2.a(host, perm);
    }
}
