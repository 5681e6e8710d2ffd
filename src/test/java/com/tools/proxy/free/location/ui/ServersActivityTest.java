/*
 * Opens the server list from the home screen, as a user does, and checks its speed test, sort
 * panel, selection and limit-city video offer against the Backend replacement. open() runs the
 * splash sign-in and the home start once per test. Each call then taps the server row, replays the
 * intent into a new ServersActivity, and waits until the list loads and sorting is enabled. The
 * screen and list fields then point at that newest screen, and the row helpers read them. The
 * shared-address test drives the presenter's speed-test loop directly on a thread of its own.
 */
package com.tools.proxy.free.location.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config2.MainConfig;
import app.config2.ProfileConfig;
import app.tree.adapter.TreeRecyclerAdapter;

import app.location.servers.ServersPresenter;
import app.location.servers.SpeedTestLoopKt;
import app.ping.PingResult;

import backend.Await;
import backend.Backend;
import backend.Host;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.home.ui.MainActivity;
import com.tools.proxy.free.home.ui.SplashActivity;
import com.tools.proxy.free.location.item.CountryMode;
import com.tools.proxy.free.location.view.treerecyclerview.item.TreeNode;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.GlobalScope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The server list as the user opens it from the home screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServersActivityTest {
    private Backend backend;
    private Host host;
    private MainActivity home;
    private ServersActivity screen;
    private RecyclerView list;

    @Before
    public void startBackend() throws Exception {
        // A fresh backend and Host for each test, since JUnit makes a new test instance each time.
        backend = Backend.start();
        host = new Host();
        // A new install: no speeds measured before.
        MainConfig.getInstance().putString("speed_test_result", "");
    }

    @Test
    public void everyServerThatAnswersShowsItsDelayAndTheBarHidesAtTheEnd() {
        open();
        // The default order keeps SMART and GAME first, then DE and US.
        assertEquals(List.of("SMART", "GAME", "DE", "US"), codes());
        assertMeasured();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_ani_bar).getVisibility());
        // The user's own test measures again.
        screen.findViewById(R.id.img_click_speed).performClick();
        // Sorting is enabled again when the rerun of the test ends.
        host.runUntil(() -> screen.findViewById(R.id.img_click_sort).isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertMeasured();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_ani_bar).getVisibility());
    }

    @Test
    public void theSortIconOpensItsPanelAndEachOrderReordersByTheDelays() {
        open();
        screen.findViewById(R.id.img_click_sort).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_navigation).getVisibility());
        screen.findViewById(R.id.view_top).performClick();
        // Once the sort is done, US (which shows TIMEOUT) comes before DE, so the top order puts
        // the slowest first; SMART and GAME stay in front.
        host.runUntil(() -> !screen.getBusy());
        assertEquals(List.of("SMART", "GAME", "US", "DE"), codes());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_navigation).getVisibility());

        screen.findViewById(R.id.img_click_sort).performClick();
        screen.findViewById(R.id.view_bottom).performClick();
        host.runUntil(() -> !screen.getBusy());
        // The bottom order puts DE, the faster one, before US.
        assertEquals(List.of("SMART", "GAME", "DE", "US"), codes());
    }

    @Test
    public void anAddressSharedByTwoCitiesGivesBothItsDelay() throws Exception {
        open();
        List<ServersPresenter> presenter = new ArrayList<>();
        // The lambda has to return Unit for the Kotlin callback; the result of add is not used.
        screen.withPresenter(p -> presenter.add(p) ? Unit.INSTANCE : Unit.INSTANCE);
        ServersPresenter speeds = presenter.get(0);
        // Game Dallas also lists Frankfurt's address, ahead of one of its own that has not answered yet.
        CountryMode.CityMode game = country("GAME").getCityList().get(0);
        CountryMode.CityMode frankfurt = country("DE").getCityList().get(0);
        game.setIpList(List.of("127.0.0.1", "localhost"));
        // Empty dirty lists and Frankfurt reset to INITIALIZED mean the only delay Frankfurt can
        // get is the one queued below.
        game.setDirtySpeedMs(new ArrayList<>());
        frankfurt.setDirtySpeedMs(new ArrayList<>());
        frankfurt.setSpeedMs(CountryMode.INITIALIZED);
        speeds.getArrayList().add("127.0.0.1");
        // A new run of the loop, as ServerListLoader starts it.
        speeds.getMStopTest().set(false);
        speeds.getMTestingSpeedTest().set(false);
        // A single 40 ms result for the shared address; Frankfurt reaching 40 shows that it was
        // applied to a second city.
        speeds.getMTask().offer(new PingResult("127.0.0.1", 40));
        Thread loop = new Thread(() -> SpeedTestLoopKt.runSpeedTestLoop(GlobalScope.INSTANCE, speeds));
        loop.start();
        try {
            Await.until(() -> frankfurt.getSpeedMs() == 40);
        } finally {
            // Set in finally so the loop ends even when the wait fails; join keeps the thread from
            // outliving the test.
            speeds.getMStopTest().set(true);
            loop.join();
        }
    }

    @Test
    public void aChosenCityIsMarkedWhenTheListOpensAgain() {
        open();
        tapRow("US");
        tapRow("New York");
        // Picking a city ends the list with result code 1 and that city's location id.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("us-newyork", shadowOf(screen).getResultIntent().getStringExtra("key_location_id"));
        assertTrue(screen.isFinishing());

        // This second open reuses the home screen and builds a new list screen.
        open();
        assertTrue(country("US").isSelected());
        assertFalse(country("SMART").isSelected());
    }

    @Test
    public void aLimitCityWithNoChanceLeftOffersTheVideo() {
        // No video chances for the day; 3 is restored once open() has synced, and the test then
        // waits for the count to reach 0.
        backend.settings.put("incentive_times_per_day", "0");
        try {
            open();
        } finally {
            backend.settings.put("incentive_times_per_day", "3");
        }
        host.runUntil(() -> com.core.vpn.service.manager.ReportManager.getInstance().count() == 0);
        // The special category opens to its one country, whose row picks its one city.
        tapRow("GAME");
        // The city row directly after GAME's country row once it expands.
        tapAt(codes().indexOf("GAME") + 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_watch).performClick();
        // Choosing to watch ends the list with result code 2.
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    /** Home, once its start synced the backend's settings, then its server row. */
    private void open() {
        // home is only null on the first call in a test, so the splash sign-in and the home start
        // run once per test.
        if (home == null) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            host.runUntil(() -> ProfileConfig.getInstance().getToken() != null && backend.knows(ProfileConfig.getInstance().getToken()));
            home = Robolectric.buildActivity(MainActivity.class).setup().get();
            host.runUntil(() -> MainConfig.getInstance().getBoolean("incentive_enable", false));
        }
        home.findViewById(R.id.layout_server).performClick();
        // Skips any other start intents until the server list's own intent.
        Intent opened = shadowOf(home).getNextStartedActivity();
        while (!ServersActivity.class.getName().equals(opened.getComponent().getClassName())) opened = shadowOf(home).getNextStartedActivity();
        screen = Robolectric.buildActivity(ServersActivity.class, opened).setup().get();
        list = screen.findViewById(R.id.rvContent);
        // The list loads, then every node is measured.
        host.runUntil(() -> list.getAdapter().getItemCount() > 0 && screen.findViewById(R.id.img_click_sort).isEnabled());
        // One more virtual second lets the measuring of each node finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The servers that answer show milliseconds; the US ones, whose names resolve nowhere, show "Slow". */
    private void assertMeasured() {
        // GAME and DE must show a delay below TIMEOUT, while US must equal it.
        for (String code : List.of("GAME", "DE")) assertTrue(code, country(code).getSpeedMs() < CountryMode.TIMEOUT);
        assertEquals(CountryMode.TIMEOUT, country("US").getSpeedMs());
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // The DE row must show its delay followed by " ms".
        TextView speed = list.findViewHolderForAdapterPosition(codes().indexOf("DE")).itemView.findViewById(R.id.tv_speed);
        assertEquals(country("DE").getSpeedMs() + " ms", speed.getText().toString());
    }

    /** Taps the row of the country code or city name. */
    private void tapRow(String name) {
        List<TreeNode> rows = ((TreeRecyclerAdapter) list.getAdapter()).getItems();
        // A name not in the list ends in an IndexOutOfBoundsException from rows.get.
        int position = 0;
        while (!name.equals(label(rows.get(position)))) position++;
        tapAt(position);
    }

    private void tapAt(int position) {
        // Laying out at 1000 by 2000 pixels makes the holder for this position exist before it is
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String label(TreeNode row) {
        return row.getData() instanceof CountryMode ? ((CountryMode) row.getData()).getCountryCode()
                : ((CountryMode.CityMode) row.getData()).getCityName();
    }

    private CountryMode country(String code) {
        for (TreeNode row : ((TreeRecyclerAdapter) list.getAdapter()).getItems()) {
            if (row.getData() instanceof CountryMode && code.equals(((CountryMode) row.getData()).getCountryCode())) return (CountryMode) row.getData();
        }
        // The missing code becomes the failure message.
        throw new AssertionError(code);
    }

    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (TreeNode row : ((TreeRecyclerAdapter) list.getAdapter()).getItems()) {
            if (row.getData() instanceof CountryMode) codes.add(((CountryMode) row.getData()).getCountryCode());
        }
        return codes;
    }
}
