/*
 * Compares values in one of three orders chosen by kind: ad sources by descending priority, files
 * newest first by last-modified time, and constructors by descending parameter count. Kind 0 and
 * unknown kinds throw NullPointerException.
 */
package unnamed;

import kotlin.comparisons.ComparisonsKt;

import kotlin.jvm.internal.Intrinsics;

import app.ads.model.AdSourceEntry;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Comparator;

public final class IndexedComparator<T> implements Comparator<T> {
    public final int kind;

    public IndexedComparator(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final int compare(final T t, final T t2) {
        switch (this.kind) {
            case 0: {
                throw null;
            }
            case 1: {
                // Negating both priorities reverses the natural order, so priority 5 sorts before
                // 2 (-5 < -2).
                return ComparisonsKt.compareValues(Integer.valueOf(-((AdSourceEntry) t).priority), Integer.valueOf(-((AdSourceEntry) t2).priority));
            }
            case 2: {
                // The same negation on lastModified puts the most recently changed file first;
                // files reporting 0, as missing files do, sort last.
                return ComparisonsKt.compareValues(Long.valueOf(-((File) t).lastModified()), Long.valueOf(-((File) t2).lastModified()));
            }
            case 3: {
                // Constructors with more parameters sort first
                final Constructor constructor = (Constructor) t2;
                Intrinsics.checkExpressionValueIsNotNull((Object) constructor, "it");
                Integer value = constructor.getParameterTypes().length;
                final Constructor constructor2 = (Constructor) t;
                Intrinsics.checkExpressionValueIsNotNull((Object) constructor2, "it");
                return ComparisonsKt.compareValues(value, Integer.valueOf(constructor2.getParameterTypes().length));
            }
            default: {
                throw null;
            }
        }
    }
}
