/*
 * Adapts the permission calls to a Fragment host, so the fragment itself, not its activity, issues
 * requests and answers rationale queries, and dialogs are managed as its child fragments.
 */
package app.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

public class FragmentPermissionHelper extends HostPermissionHelper<Fragment> {
    public FragmentPermissionHelper(@NonNull Fragment host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull java.lang.String... perms) {
        host.requestPermissions(perms, requestCode);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return host.getChildFragmentManager();
    }

    @Override
    public Context getContext() {
        // Returns the attached activity, so this is null while the fragment is detached.
        return host.getActivity();
    }

    @Override
    public boolean shouldShowRationale(@NonNull java.lang.String perm) {
        return host.shouldShowRequestPermissionRationale(perm);
    }
}
