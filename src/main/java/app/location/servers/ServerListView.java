/*
 * Screen contract for the server list: it shows the current server's code, city and speed, shows
 * the country list, and toggles a loading indicator.
 */
package app.location.servers;

import com.tools.proxy.free.location.item.CountryMode;

import common.mvp.BaseView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ServerListView extends BaseView {
    void showServerInfo(@NotNull String countryCode, @NotNull String cityName, int speed);

    void showCountries(@NotNull List<CountryMode> countryList);

    void showLoading();

    void hideLoading();
}
