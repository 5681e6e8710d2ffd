package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Matches file names against string. Kind picks a strict variant (0) or a null-tolerant one (1).
 */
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
                // A null file never returns normally from this variant.
                f.g.b.g_2.a((Object) file, "pathname");
                final String name = file.getName();
                f.g.b.g_2.a((Object) name, "pathname.name");
                return f.l.r.b(name, (String) this.string, false, 2);
            }
            // Any kind other than 0 or 1 throws a NullPointerException.
            default: {
                throw null;
            }
            case 1: {
                // Null-tolerant variant
                if (file != null) {
                    final String name2 = file.getName();
                    if (name2 != null) {
                        endsWith = f.l.r.b(name2, (String) this.string, false, 2);
                    }
                }
                // False for a null file or a null name.
                return endsWith;
            }
        }
    }
}
