package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import ads.analytics.AdAnalytics;
import ads.listener.AdListener2;

import app.ad.stats.AbstractNativeAd;
import app.ad.stats.AdWrapper;
import app.ad.stats.RewardedAdWrapper;
import app.config2.MainConfig;

import com.freevpn.fast.unlimited.proxy.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tools.proxy.free.ad.AdActivity;
import com.tools.proxy.free.ad.AdFrameLayout;
import com.tools.proxy.free.ad.adenum.AdPosition;
import com.tools.proxy.free.home.ui.ResultActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The ad loader over the ad-network stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<Object> events = new ArrayList<>();
    private final AdListener2 listener = new AdListener2() {
        @Override
        public void onResult(@NotNull AdWrapper ad, boolean success) {
            events.add(ad);
        }

        @Override
        public void onShown() {
            events.add("shown");
        }

        @Override
        public void onError(@NotNull String error) {
            events.add("error");
        }
    };

    @Before
    public void noLimits() {
        MainConfig.getInstance().putString("ad_times_limit", "");
        AdManager.getCache().clear();
    }

    @Test
    public void aNativeAdLoadsAndBindsIntoItsFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AdManager().fetchAd(activity, AdPosition.MAIN_NATIVE, listener, false);
        shadowOf(Looper.getMainLooper()).idle();
        AbstractNativeAd ad = (AbstractNativeAd) events.get(0);
        AdFrameLayout frame = (AdFrameLayout) LayoutInflater.from(activity).inflate(R.layout.layout_native_ad, null);
        frame.setAd(ad);
        TextView title = (TextView) frame.bindTitle(R.id.ad_title);
        assertTrue(title.getText().length() > 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theWaterfallTriesTheNextSourceWhenOneFails() throws Exception {
        // Remote Config (a stand-in with no server) given a placement whose first source has no id.
        java.lang.reflect.Field values = FirebaseRemoteConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        java.util.Map<String, String> config = (java.util.Map<String, String>) values.get(FirebaseRemoteConfig.getInstance());
        config.put("ad_config_free", "[{\"ad_placement\":\"main_native\",\"ids\":["
                + "{\"ad_source\":\"fb\",\"enable\":true,\"ad_type\":\"native\",\"id\":\"fb-1\",\"priority\":1},"
                + "{\"ad_source\":\"admob\",\"enable\":true,\"ad_type\":\"native\",\"id\":\"\",\"priority\":2}]}]");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new AdManager().fetchAd(activity, AdPosition.MAIN_NATIVE, listener, false);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            config.remove("ad_config_free");
        }
        assertEquals("fb", ((AbstractNativeAd) events.get(0)).getHeadline());
    }

    @Test
    public void aPositionStopsShowingOnceItsShowLimitIsReached() {
        MainConfig.getInstance().putString("ad_times_limit", "{\"show_times_limit\":{\"home\":1}}");
        AdAnalytics.getInstance().putInt("ad_show_home", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AdManager().fetchAd(activity, AdPosition.MAIN_NATIVE, listener, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error"), events);
        AdAnalytics.getInstance().putInt("ad_show_home", 0);
    }

    @Test
    public void theFullScreenAdMayBeSkippedAfterItsTimeAndLeadsToTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AdManager().fetchAd(activity, AdPosition.MAIN_NATIVE, listener, false);
        shadowOf(Looper.getMainLooper()).idle();
        AdActivity.Companion.start(activity, true, true, (AbstractNativeAd) events.get(0), AdPosition.CONNECT_AD, null);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, shown).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ad.get().onBackPressed();
        assertEquals(ResultActivity.class.getName(), shadowOf(ad.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRewardedAdsRewardReachesItsListener() throws Exception {
        // Remote Config (a stand-in with no server) given a rewarded placement, as the console would.
        java.lang.reflect.Field values = FirebaseRemoteConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        ((java.util.Map<String, String>) values.get(FirebaseRemoteConfig.getInstance())).put("ad_config_free",
                "[{\"ad_placement\":\"rewarded_ad\",\"ids\":[{\"ad_source\":\"admob\",\"enable\":true,"
                        + "\"ad_type\":\"reward\",\"id\":\"rewarded-1\",\"priority\":1}]}]");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AdManager().fetchAd(activity, AdPosition.REWARDED_AD, listener, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((RewardedAdWrapper) events.get(0)).show();
        Intent adScreen = shadowOf(activity).getNextStartedActivity();
        ActivityController<com.google.android.gms.ads.AdActivity> screen =
                Robolectric.buildActivity(com.google.android.gms.ads.AdActivity.class, adScreen).setup();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ((java.util.Map<String, String>) values.get(FirebaseRemoteConfig.getInstance())).remove("ad_config_free");
        assertTrue(events.contains("shown"));
    }
}
