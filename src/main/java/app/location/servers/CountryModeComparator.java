/*
 * Orders CountryMode items by their getNIndex value, smallest first, for use as a sort comparator;
 * a null on either side counts as equal.
 */
package app.location.servers;

import com.tools.proxy.free.location.item.CountryMode;

import java.util.Comparator;

public final class CountryModeComparator implements Comparator<CountryMode> {
    @Override
    public int compare(CountryMode first, CountryMode second) {
        if (first == null || second == null) {
            return 0;
        }
        return Integer.compare(first.getNIndex(), second.getNIndex());
    }
}
