/*
 * Decides what happens when a city is picked on the servers screen. Smart cities, and any pick
 * made while ServersActivity.isAdShown is true, go straight to SelectCityAction. Otherwise the
 * city's tag decides: free proceeds; limit proceeds only if allowed and either a report exists or
 * an unlock is requested; every other tag shows a toast.
 */
package app.location.servers;

import com.tools.proxy.free.location.item.CountryMode;
import com.tools.proxy.free.location.ui.ServersActivity;

import org.jetbrains.annotations.NotNull;

import com.core.vpn.service.manager.ReportManager;
import android.widget.Toast;

public final class ServerModeSelector implements ServersActivity.CityClickListener {
    public final ServersActivity activity;

    public ServerModeSelector(ServersActivity activity) {
        this.activity = activity;
    }

    public void onCitySelected(@NotNull String type, @NotNull CountryMode.CityMode cityMode) {
        String tag = cityMode.getTag();
        // connectAction is handed to the single SelectCityAction that every branch below reuses;
        // only the boolean passed to invoke differs.
        ResultIntentSender connectAction = new ResultIntentSender(this, cityMode);
        SelectCityAction tagSelector = new SelectCityAction(this, cityMode, tag, connectAction);
        if (cityMode.isSmart()) {
            tagSelector.invoke(true);
        } else if (ServersActivity.isAdShown(this.activity)) {
            tagSelector.invoke(false);
        } else {
            // 3151468 = "free".hashCode(), 102976443 = "limit".hashCode()
            int hashCode = tag.hashCode();
            if (hashCode != 3151468) {
                // The equals check guards against another string sharing the hash; a mismatch
                // falls through to the toast.
                if (hashCode == 102976443 && tag.equals("limit")) {
                    // When the activity refuses limited use, the method returns without any
                    // feedback.
                    if (!ServersActivity.canUseLimited(this.activity)) {
                        return;
                    }
                    if (ReportManager.getInstance().count() > 0) {
                        tagSelector.invoke(false);
                        return;
                    }
                    // With no reports yet, selection waits on the unlock request instead of
                    // proceeding now.
                    ServersActivity.requestUnlock(this.activity, new unnamed.ListenerAction(26, this));
                    return;
                }
            } else if (tag.equals("free")) {
                tagSelector.invoke(false);
                return;
            }
            Toast.makeText(this.activity, "Not Support Now!", Toast.LENGTH_LONG).show();
        }
    }
}
