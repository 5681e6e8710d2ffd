/*
 * Returns the per-id ACL file in the context's no-backup files directory and creates it empty when
 * it does not exist yet. The static overload works like a default argument: when bit 2 of the mask
 * is set, it ignores the given context and uses the application context from AppSettings instead.
 * Any error, including an IOException from creating the file, is rethrown unchecked through
 * sneakyThrow.
 */
package app.connect.acl;

import android.content.Context;

import app.proxy.notify.AppSettings;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AclFileManager {

    public AclFileManager(DefaultConstructorMarker marker) {}

    // Uses the application context when bit 2 of the mask is set
    public static File getAclFile(AclFileManager aclFile, String uid, Context context, int i) {
        // Example: i = 3 gives (3 & 2) = 2, so the application context is used; i = 1 gives 0, so
        // the caller's context is kept.
        return aclFile.getAclFile(uid, (i & 2) != 0 ?  AppSettings.instance.getAppContext() : context);
    }

    @NotNull
    public final File getAclFile(@NotNull String uid, @NotNull Context context) {
        try {
            if (uid == null) {
                Intrinsics.checkNotNullParameter(null, "id");
                throw null;
            }
            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "context");
                throw null;
            }
            // The file name is the id followed by ".acl", so id "abc" gives "abc.acl" inside
            // getNoBackupFilesDir().
            File file = new File(context.getNoBackupFilesDir(), Intrinsics.stringPlus(uid, ".acl"));
            if (!file.exists()) {
                // The boolean result of createNewFile is ignored, so a file created in the
                // meantime is simply returned as is.
                file.createNewFile();
            }
            return file;
        } catch (Throwable t) {
            // The null-check failures above end up here too and are rethrown unchanged.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions (e.g. IOException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
