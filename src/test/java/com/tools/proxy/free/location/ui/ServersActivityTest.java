package com.tools.proxy.free.location.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.config2.MainConfig;
import app.tree.adapter.TreeRecyclerAdapter;

import backend.Await;
import backend.Backend;

import com.core.vpn.service.manager.ReportManager;
import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.location.item.CountryMode;
import com.tools.proxy.free.location.view.treerecyclerview.item.TreeNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The server list against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServersActivityTest {
    private ServersActivity screen;
    private TreeRecyclerAdapter adapter;

    @Before
    public void open() throws Exception {
        Backend.start();
        MainConfig.getInstance().putString("speed_test_result", "");
        // The backend's settings turn the incentive mode on: the "limit" servers are listed.
        MainConfig.getInstance().putBoolean("incentive_enable", true);
        MainConfig.getInstance().putInt("inc_mode_num", 0);
        screen = Robolectric.buildActivity(ServersActivity.class).setup().get();
        adapter = ServersActivity.getServerAdapter(screen);
        // The list loads, then every node is measured.
        Await.until(() -> adapter.getItemCount() > 0 && screen.findViewById(R.id.img_click_sort).isEnabled());
    }

    @Test
    public void theListHasTheSmartRowTheSpecialAndTheFreeCountriesWithTheirCities() {
        assertEquals(List.of("SMART", "GAME", "US", "DE"), codes());
        CountryMode us = (CountryMode) node(2).getData();
        assertEquals(List.of("Dallas", "New York"), List.of(us.getCityList().get(0).getCityName(), us.getCityList().get(1).getCityName()));
    }

    @Test
    public void aCountryExpandsAndCollapses() {
        RecyclerView list = screen.findViewById(R.id.rvContent);
        int rows = adapter.getItemCount();
        tapRow(list, 2);
        assertEquals(rows + 2, adapter.getItemCount());
        tapRow(list, 2);
        assertEquals(rows, adapter.getItemCount());
    }

    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theSpeedTestMeasuresEveryNodeAndTheOrdersSwitch() {
        for (TreeNode node : adapter.getItems()) {
            int speed = ((CountryMode) node.getData()).getSpeedMs();
            assertTrue(speed != CountryMode.INITIALIZED);
        }
        screen.findViewById(R.id.view_bottom).performClick();
        Await.until(() -> !isBusy());
        List<Integer> speeds = new ArrayList<>();
        for (int i = 1; i < adapter.getItemCount(); i++) speeds.add(((CountryMode) node(i).getData()).getSpeedMs());
        List<Integer> sorted = new ArrayList<>(speeds);
        sorted.sort(null);
        assertEquals(sorted, speeds);

        screen.findViewById(R.id.view_top).performClick();
        Await.until(() -> !isBusy());
        assertEquals(List.of("SMART", "GAME", "US", "DE"), codes());
    }

    @Test
    public void aFreeCityReturnsResultOneWithItsExtras() {
        CountryMode us = (CountryMode) node(2).getData();
        ServersActivity.getListCallback(screen).onCitySelected("all", us.getCityList().get(1));
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("New York", shadowOf(screen).getResultIntent().getStringExtra("key_server"));
        assertEquals("us-newyork", shadowOf(screen).getResultIntent().getStringExtra("key_location_id"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLimitCityWithNoChanceLeftOffersTheVideo() {
        ReportManager.getInstance().putInt("rct", 0);
        CountryMode game = (CountryMode) node(1).getData();
        ServersActivity.getListCallback(screen).onCitySelected("all", game.getCityList().get(0));
        View watch = ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_watch);
        watch.performClick();
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    private boolean isBusy() {
        return screen.getBusy();
    }

    private TreeNode node(int position) {
        return adapter.getItems().get(position);
    }

    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (TreeNode node : adapter.getItems()) codes.add(((CountryMode) node.getData()).getCountryCode());
        return codes;
    }
}
