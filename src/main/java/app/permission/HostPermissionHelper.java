/*
 * The base for permission helpers whose host supplies a fragment manager; subclasses provide the
 * context, the request and the fragment manager. The rationale step builds an AlertDialog in the
 * helper's context and theme. Its positive button asks for the permissions through the helper with
 * the same request code, and its negative button only dismisses the dialog.
 */
package app.permission;

import android.app.AlertDialog;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentManager;

/** A permission helper whose host has a fragment manager. */
public abstract class HostPermissionHelper<T> extends PermissionHelper<T> {
    public HostPermissionHelper(T host) {
        super(host);
    }

    public abstract FragmentManager getFragmentManager();

    @Override
    public void showRationale(@NonNull String rationale, @NonNull String positiveButton, @NonNull String negativeButton, @StyleRes int theme, int requestCode, @NonNull String... perms) {
        showRationaleDialog(this, rationale, positiveButton, negativeButton, theme, requestCode, perms);
    }

    /** The rationale in a dialog; its positive button asks for the permissions. */
    static void showRationaleDialog(PermissionHelper<?> helper, String rationale, String positiveButton, String negativeButton, int theme, int requestCode, String... perms) {
        // The dialog is built and shown at once, so this must run on the main thread with a
        // context that can show a dialog.
        new AlertDialog.Builder(helper.getContext(), theme)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, (dialog, which) -> helper.requestPermissions(requestCode, perms))
                .setNegativeButton(negativeButton, null)
                .show();
    }
}
