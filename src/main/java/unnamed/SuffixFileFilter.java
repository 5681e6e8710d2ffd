/*
 * Accepts files whose name starts with the stored prefix, matched case-sensitively, and kind
 * chooses how strict the check is. Kind 0 throws if the file or its name is null, kind 1 rejects
 * such files instead, and any other kind throws.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileFilter;
import kotlin.text.StringsKt;

public final class SuffixFileFilter implements FileFilter
{
    public final int kind;
    public final Object string;
    
    public SuffixFileFilter(final int kind, final Object string) {
        this.kind = kind;
        this.string = string;
    }
    
    @Override
    public final boolean accept(final File file) {
        boolean endsWith = false;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkExpressionValueIsNotNull((Object) file, "pathname");
                final String name = file.getName();
                Intrinsics.checkExpressionValueIsNotNull((Object) name, "pathname.name");
                // The false argument keeps the match case-sensitive, so with prefix "log" the name
                // "log_1.txt" passes but "Log_1.txt" does not.
                return StringsKt.startsWith(name, (String) this.string, false);
            }
            default: {
                throw null;
            }
            case 1: {
                // Null-tolerant variant
                if (file != null) {
                    final String name2 = file.getName();
                    if (name2 != null) {
                        endsWith = StringsKt.startsWith(name2, (String) this.string, false);
                    }
                }
                return endsWith;
            }
        }
    }
}
