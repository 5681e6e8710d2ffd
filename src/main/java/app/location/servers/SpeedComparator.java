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
        // Both arguments must be CountryMode or null. Any other type throws ClassCastException on
        // these casts.
        CountryMode countryMode = (CountryMode) lhs;
        CountryMode countryMode2 = (CountryMode) rhs;
        if (countryMode == null || countryMode2 == null) {
            return 0;
        }
        if (countryMode.isSpecial() || countryMode2.isSpecial()) {
            return 0;
        }
        return Intrinsics.compare(countryMode.getSpeedMs(), countryMode2.getSpeedMs());
    }
}
