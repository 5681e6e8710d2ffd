package app.location.servers;

import com.tools.proxy.free.location.item.CountryMode;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class SpeedComparator implements Comparator<CountryMode> {
    /**
     * Compares by ping latency; null and special items are treated as equal.
     */
    @Override
    public int compare(CountryMode lhs, CountryMode rhs) {
        if (lhs == null || rhs == null) {
            return 0;
        }
        if (lhs.isSpecial() || rhs.isSpecial()) {
            return 0;
        }
        return Intrinsics.compare(lhs.getSpeedMs(), rhs.getSpeedMs());
    }
}
