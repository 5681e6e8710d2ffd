/*
 * Handles clicks on rows of the server tree. Each click first hides the navigation layout. A city
 * row selects that city. A country row selects its single city only when it is the SMART entry, or
 * when it is a non-special country with exactly one city. Special groups and multi-city countries
 * select nothing here.
 */
package app.location.servers;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.freevpn.fast.unlimited.proxy.R;
import app.tree.base.TreeBaseAdapter;
import com.tools.proxy.free.location.view.treerecyclerview.adapter.TreeViewHolder;
import com.tools.proxy.free.location.item.CountryMode;
import com.tools.proxy.free.location.ui.ServersActivity;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/** Handles country/city row clicks: hides the navigation and selects the city. */
public final class ServerSelectListener implements TreeBaseAdapter.OnItemClickListener {
    public final void onItemClick(@NotNull TreeViewHolder holder, int index, Object item) {
        if (holder == null) {
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
        }
        // The navigation is hidden on every click, including clicks that select nothing.
        ConstraintLayout layout = (ConstraintLayout) activity.findCachedView(R.id.layout_navigation);
        Intrinsics.checkExpressionValueIsNotNull(layout, "layout_navigation");
        layout.setVisibility(View.GONE);
        if (item instanceof CountryMode.CityMode) {
            // City rows are always reported with the belong type "all", whatever type they were
            // parsed from.
            ServersActivity.getListCallback(activity).onCitySelected("all", (CountryMode.CityMode) item);
        } else if (item instanceof CountryMode) {
            CountryMode cityMode = (CountryMode) item;
            // For example, a plain country with one surviving city has onlyOneCity set by
            // CountryListHelper and is selected. A country with two cities has no onlyOneCity set
            // there, so nothing happens.
            if (Intrinsics.areEqual((Object) cityMode.getCountryCode(), (Object) "SMART") || !cityMode.isSpecial() && cityMode.getOnlyOneCity() != null) {
                CountryMode.CityMode cityMode2 = cityMode.getOnlyOneCity();
                if (cityMode2 != null) {
                    ServersActivity.getListCallback(activity).onCitySelected("all", cityMode2);
                }
            }
        }
    }

    public ServerSelectListener(ServersActivity activity) {
        this.activity = activity;
    }

    public final ServersActivity activity;
}
