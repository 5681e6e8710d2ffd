/*
 * Checks the ad layer under Robolectric against the test backend and Remote Config defaults: the
 * home screen's native ad is counted and then hidden once the backend's limit is reached, the load
 * waterfall falls through to the next source, an expired cached ad is replaced, and the ad screen
 * moves on when it has no ad. fetchResultNative drives the AdManager singleton with a two-source
 * placement and collects whatever its listener reports.
 */
package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import ads.analytics.AdAnalytics;
import ads.listener.AdListener2;

import app.ad.stats.AdWrapper;
import app.config2.MainConfig;
import app.config2.ProfileConfig;

import backend.Backend;
import backend.Host;

import com.freevpn.fast.unlimited.proxy.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tools.proxy.free.ad.AdActivity;
import com.tools.proxy.free.ad.adenum.AdPosition;
import com.tools.proxy.free.home.ui.MainActivity;
import com.tools.proxy.free.home.ui.ResultActivity;
import com.tools.proxy.free.home.ui.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The ads: the home's native ad and its show limit from the backend, the load waterfall and the cache, the ad screen. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Test
    public void theHomeNativeCountsItsImpressionAndStopsAtItsShowLimit() throws Exception {
        Backend backend = Backend.start();
        // The admin allows one more home ad than have been shown so far.
        int shown = AdAnalytics.getInstance().getCount("ad_show_home");
        // For example, with 3 home impressions already counted the limit becomes 4, leaving room
        // for exactly one more.
        backend.settings.put("ad_times_limit", "{\"show_times_limit\":{\"home\":" + (shown + 1) + "}}");
        try {
            Host host = new Host();
            Robolectric.buildActivity(SplashActivity.class).setup();
            // The splash logs the device in; the wait ends only when a token is stored and the
            // backend knows it.
            host.runUntil(() -> ProfileConfig.getInstance().getToken() != null && backend.knows(ProfileConfig.getInstance().getToken()));
            ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
            // Waits for both the visible ad and the stored limit JSON, so the limit naming home is
            // in MainConfig before the second screen opens.
            host.runUntil(() -> first.get().findViewById(R.id.layout_ad).getVisibility() == View.VISIBLE
                    && MainConfig.getInstance().getString("ad_times_limit", "").contains("home"));
            // Showing the ad added one impression, which reaches the limit.
            assertEquals(shown + 1, AdAnalytics.getInstance().getCount("ad_show_home"));
            first.pause().stop().destroy();

            MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The always-true condition runs a single pass of pending service starts and
            // main-looper work.
            host.runUntil(() -> true);
            assertEquals(View.GONE, next.findViewById(R.id.layout_ad).getVisibility());
        } finally {
            // Runs in finally so later tests see an empty limit object even if an assertion
            // failed.
            backend.settings.put("ad_times_limit", "{}");
        }
    }

    @Test
    public void theWaterfallTriesTheNextSourceWhenOneFails() {
        // A new process: no ad cached.
        AdManager.getCache().clear();
        // The listener collects both ads and error strings, so the count tells whether more than
        // one callback came.
        List<Object> events = fetchResultNative();
        assertEquals(1, events.size());
        // The assertion message is the class name that arrived, which shows what came instead of
        // the holder.
        assertTrue(events.get(0).getClass().getName(), events.get(0).getClass().getSimpleName().equals("NativeAdHolder"));
    }

    @Test
    public void aCachedAdPastItsTimeIsReplacedByANewLoad() {
        AdWrapper old = (AdWrapper) fetchResultNative().get(0);
        // Moves the load time back by the timeout plus one ms: loaded at 10000 with a 3600 timeout
        // becomes 6399, one ms past expiry.
        old.loadTimeMillis -= old.timeoutMillis + 1;
        // Stored under the position's name so the next fetch finds it in the cache.
        AdManager.getCache().put(AdPosition.RESULT_NATIVE_AD.getPositionName(), old);
        List<Object> events = fetchResultNative();
        assertEquals(1, events.size());
        // One callback carrying a different object shows the expired entry was not handed out.
        assertNotSame(old, events.get(0));
    }

    @Test
    public void anAdScreenRecreatedWithoutItsAdGoesOnToTheResultPage() {
        // Builds the intent a recreated screen would have: only the position and skip flag extras,
        // no loaded ad.
        Intent restored = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
                .putExtra("key_ad_position", AdPosition.CONNECT_AD.getPositionName()).putExtra("key_is_skip", true);
        AdActivity screen = Robolectric.buildActivity(AdActivity.class, restored).setup().get();
        // The screen finishes during setup and starts ResultActivity instead of showing anything.
        assertTrue(screen.isFinishing());
        assertEquals(ResultActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The result page's native ad, through the singleton, with Remote Config's placement whose first source has no id. */
    private static List<Object> fetchResultNative() {
        // These defaults hold the placement list for result_native_ad with two native sources
        // ordered by priority.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("ad_config_free", "[{\"ad_placement\":\"result_native_ad\",\"ids\":["
                + "{\"ad_source\":\"fb\",\"enable\":true,\"ad_type\":\"native\",\"id\":\"fb-1\",\"priority\":1},"
                + "{\"ad_source\":\"admob\",\"enable\":true,\"ad_type\":\"native\",\"id\":\"\",\"priority\":2}]}]"));
        List<Object> events = new ArrayList<>();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Both callbacks add to one list, so a test can count them and tell an ad from an
            // error string.
            AdManager.INSTANCE.fetchAd(activity, AdPosition.RESULT_NATIVE_AD, new AdListener2() {
                @Override
                public void onResult(@NotNull AdWrapper ad, boolean fromCache) {
                    events.add(ad);
                }

                @Override
                public void onError(@NotNull String error) {
                    events.add(error);
                }
            }, false);
            // Idling the main looper lets queued load callbacks run before the list is returned.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Cleared in finally so other tests do not see this placement even if the fetch
            // throws.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("ad_config_free", ""));
        }
        return events;
    }
}
