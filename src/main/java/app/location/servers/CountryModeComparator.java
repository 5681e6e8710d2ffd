package app.location.servers;

import com.tools.proxy.free.location.item.CountryMode;

import java.util.Comparator;

public final class CountryModeComparator implements Comparator<CountryMode> {
    @Override
    public int compare(CountryMode first, CountryMode second) {
        CountryMode countryMode = (CountryMode) first;
        CountryMode countryMode2 = (CountryMode) second;
        if (countryMode == null || countryMode2 == null) {
            return 0;
        }
        return Integer.compare(countryMode.getNIndex(), countryMode2.getNIndex());
    }
}
