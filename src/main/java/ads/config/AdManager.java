/*
 * Chooses, loads and hands out ads for a screen position. showAd and fetchAd first check the
 * connection setting and checkShowLimit, which compares analytics counters with JSON limits from
 * MainConfig. fetchAd then reads the position's source entries from the remote config, or from the
 * built-in JSON when that value is empty. If the static cache, keyed by position name, holds a
 * fresh wrapper, fetchAd serves it. Otherwise it sorts the entries and calls requestAd. requestAd
 * builds an SDK request for the first entry by type and source, and wires the wrapper's callbacks
 * to the caller's listener and to an AdLoadNextListener.
 */
package ads.config;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import app.account.AccountConfig;
import ads.analytics.AdAnalytics;
import app.ads.model.AdSourceEntry;
import ads.listener.AdListener2;
import app.ad.stats.AdWrapper;
import app.ad.stats.AdmobNativeAd;
import app.ad.stats.FbInterstitialAd;
import app.ad.stats.GmsInterstitialAd;
import app.ad.stats.NativeAdHolder;
import app.ad.stats.RewardedAdWrapper;
import lib.app.main.core.remote.config.RemoteConfigHolder;
import app.config2.MainConfig;
import app.proxy.notify.AppSettings;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.tools.proxy.free.ad.adenum.AdPosition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLoadCallback;
import unnamed.AdLoadErrorLogger;
import unnamed.AdLoadedLambda;
import unnamed.IndexedComparator;
import unnamed.ListenerAction;

public final class AdManager {

    /**
     * Single shared instance. The cache is static, so it is shared whichever instance is used.
     */
    public static final AdManager INSTANCE = new AdManager();

    /**
     * Wrappers keyed by AdPosition.getPositionName(). fetchAd removes an entry when it hands it
     * out or finds it expired, so fetchAd delivers each cached wrapper once.
     */
    @NotNull
    public static final HashMap<String, AdWrapper> cache = new HashMap<>();

    // Fallback ad configuration used when the remote config has no value
    private static final String DEFAULT_CONFIG_JSON = "[\n"
            + "    {\n"
            + "        \"ad_placement\":\"loading_ad\",\n"
            + "        \"ids\":[\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"interstitial\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_1\",\n"
            + "                \"priority\":6\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_2\",\n"
            + "                \"priority\":5\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_3\",\n"
            + "                \"priority\":3\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"interstitial\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_4\",\n"
            + "                \"priority\":4\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"fb\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"interstitial\",\n"
            + "                \"id\":\"YOUR_FB_PLACEMENT_ID_1\",\n"
            + "                \"priority\":2\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"fb\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_FB_PLACEMENT_ID_2\",\n"
            + "                \"priority\":1\n"
            + "            }\n"
            + "        ]\n"
            + "    },\n"
            + "    {\n"
            + "        \"ad_placement\":\"connect_ad\",\n"
            + "        \"ids\":[\n"
            + "            {\n"
            + "                \"ad_source\":\"fb\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_FB_PLACEMENT_ID_3\",\n"
            + "                \"priority\":1\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"fb\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"interstitial\",\n"
            + "                \"id\":\"YOUR_FB_PLACEMENT_ID_4\",\n"
            + "                \"priority\":2\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"interstitial\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_5\",\n"
            + "                \"priority\":3\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_6\",\n"
            + "                \"priority\":4\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"interstitial\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_7\",\n"
            + "                \"priority\":5\n"
            + "            }\n"
            + "        ]\n"
            + "    },\n"
            + "    {\n"
            + "        \"ad_placement\":\"main_back_ad\",\n"
            + "        \"ids\":[\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_8\",\n"
            + "                \"priority\":1\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"interstitial\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_9\",\n"
            + "                \"priority\":2\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_10\",\n"
            + "                \"priority\":3\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"interstitial\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_11\",\n"
            + "                \"priority\":4\n"
            + "            }\n"
            + "        ]\n"
            + "    },\n"
            + "    {\n"
            + "        \"ad_placement\":\"result_native_ad\",\n"
            + "        \"ids\":[\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_12\",\n"
            + "                \"priority\":3\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"fb\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_FB_PLACEMENT_ID_5\",\n"
            + "                \"priority\":2\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_12\",\n"
            + "                \"priority\":1\n"
            + "            }\n"
            + "        ]\n"
            + "    },\n"
            + "    {\n"
            + "        \"ad_placement\":\"dialog_native\",\n"
            + "        \"ids\":[\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_13\",\n"
            + "                \"priority\":3\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"fb\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_FB_PLACEMENT_ID_6\",\n"
            + "                \"priority\":2\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_14\",\n"
            + "                \"priority\":1\n"
            + "            }\n"
            + "        ]\n"
            + "    },\n"
            + "    {\n"
            + "        \"ad_placement\":\"main_native\",\n"
            + "        \"ids\":[\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_15\",\n"
            + "                \"priority\":3\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"fb\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_FB_PLACEMENT_ID_7\",\n"
            + "                \"priority\":2\n"
            + "            },\n"
            + "            {\n"
            + "                \"ad_source\":\"admob\",\n"
            + "                \"enable\":true,\n"
            + "                \"ad_type\":\"native\",\n"
            + "                \"id\":\"YOUR_ADMOB_AD_UNIT_ID_16\",\n"
            + "                \"priority\":1\n"
            + "            }\n"
            + "        ]\n"
            + "    }\n"
            + "]";

    /**
     * Created on first use by requestAd for an AdMob entry, then reused across calls.
     */
    public AdmobLoader admobLoader;
    /**
     * Created on first use by requestAd for an FB entry, then reused across calls.
     */
    public FbAdSource fbLoader;

    /**
     * Entry point that returns no result. Blocked cases return without telling anyone, whereas
     * fetchAd reports them. The result goes to an AdPositionListener built for this position.
     * fromCache is false, so a missing cache entry leads to a network load.
     */
    public final void showAd(@NotNull Context context, @NotNull AdPosition adPosition) {
        // Kotlin-style null guard: checkNotNullParameter with a null value throws a
        // NullPointerException naming the parameter, so the throw null after it is not reached.
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (adPosition == null) {
            Intrinsics.checkNotNullParameter(null, "adPosition");
            throw null;
        }

        // While connected, ads are suppressed unless the analytics flag connected_show_ad is true.
        // The flag defaults to false, so an absent flag blocks them.
        if (AppSettings.instance.isConnected() && !(AdAnalytics.Companion.getInstance().getBoolean("connected_show_ad", false))) {
            return;
        }

        AccountConfig.Companion.getInstance().refresh();
        // Limit reached, so return quietly. fetchAd would make the same check but report it.
        if (!checkShowLimit(adPosition)) {
            return;
        }
        // An expired cached wrapper is removed, so fetchAd loads a new one. A fresh one is left for
        // fetchAd to deliver.
        AdWrapper loadResult = cache.get(adPosition.getPositionName());
        if (loadResult != null) {
            boolean expired = loadResult.isExpired();
            if (expired) {
                cache.remove(adPosition.getPositionName());
            }
        }
        // fetchAd repeats the connection and limit checks, so both run twice on this path.
        fetchAd(context, adPosition, new AdPositionListener(adPosition), false);
    }

    /**
     * Delivers either the cached wrapper for the position or the result of a new load. If
     * fromCache is true, it never starts a network load and reports "no cache" instead. Every
     * blocked path reports to adListener.onError. An expired cached wrapper is dropped and the
     * fetch starts again without it.
     */
    public final void fetchAd(@NotNull Context context, @NotNull AdPosition adPosition, @NotNull AdListener2 adListener, boolean fromCache) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (adPosition == null) {
            Intrinsics.checkNotNullParameter(null, "adPosition");
            throw null;
        }
        if (adListener == null) {
            Intrinsics.checkNotNullParameter(null, "adListener");
            throw null;
        }

        // Same gate as in showAd. It reports the error ads has been limited, and the limit check
        // below reports the same text, so a listener cannot tell the two causes apart.
        if (AppSettings.instance.isConnected() && !(AdAnalytics.Companion.getInstance().getBoolean("connected_show_ad", false))) {
            adListener.onError("ads has been limited");
            return;
        }
        AccountConfig.Companion.getInstance().refresh();
        if (!checkShowLimit(adPosition)) {
            adListener.onError("ads has been limited");
            return;
        }
        // The remote value ad_config_free holds a JSON array of placements. Only an empty string
        // falls back to DEFAULT_CONFIG_JSON. A non-empty but malformed value does not fall back:
        // parsing fails and the list stays empty.
        String adConfig = RemoteConfigHolder.Companion.getInstance().getRemoteConfig().getString("ad_config_free");
        Intrinsics.checkExpressionValueIsNotNull(adConfig, "remoteConfig.getString(\"ad_config_free\")");
        if (adConfig.length() == 0) {
            adConfig = DEFAULT_CONFIG_JSON;
        }
        ArrayList<AdSourceEntry> localList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(adConfig);
            int length = array.length();
            if (length >= 0) {
                int i = 0;
                while (true) {
                    JSONObject obj = array.getJSONObject(i);
                    String string = obj.getString("ad_placement");
                    String positionName = adPosition.getPositionName();
                    // Only the placement whose ad_placement equals the position name adds entries.
                    // The others are skipped.
                    if (Intrinsics.areEqual(positionName, string)) {
                        JSONArray adIDArray = obj.getJSONArray("ids");
                        int length2 = adIDArray.length();
                        if (length2 >= 0) {
                            int j = 0;
                            while (true) {
                                JSONObject adObj = adIDArray.getJSONObject(j);
                                String adSource = adObj.getString("ad_source");
                                boolean isEnable = adObj.getBoolean("enable");
                                String adType = adObj.getString("ad_type");
                                String adId = adObj.getString("id");
                                // All five keys are required. getString, getBoolean and getInt
                                // throw JSONException when a key is missing or cannot be read as
                                // that type, and that ends the parse.
                                int priority = adObj.getInt("priority");
                                Intrinsics.checkExpressionValueIsNotNull(adSource, "adSource");
                                Intrinsics.checkExpressionValueIsNotNull(adType, "adType");
                                Intrinsics.checkExpressionValueIsNotNull(adId, "id");
                                // Disabled entries are still added. requestAd checks enabled only
                                // for the entry it tries.
                                localList.add(new AdSourceEntry(adSource, isEnable, adType, adId, priority));
                                if (j == length2) {
                                    break;
                                }
                                j++;
                            }
                        }
                    }
                    // Any JSONException leaves both loops at once and is swallowed below. Entries
                    // already added are kept, and no further placements are read.
                    if (i == length) {
                        break;
                    }
                    i++;
                }
            }

        } catch (final JSONException ignored) {

        }
        // The list is empty when the placement is absent, has no ids, or the JSON failed before
        // any entry was added. This check runs before the cache lookup, so a cached wrapper is not
        // served for a position with no config entries.
        if (localList.isEmpty()) {
            adListener.onError("idsList is empty");
            return;
        }
        // On a cache hit, an expired wrapper is removed and fetchAd runs again from the top. The
        // rerun cannot loop, because the entry is gone.
        AdWrapper holder = cache.get(adPosition.getPositionName());
        if (holder != null) {
            if (holder.isExpired()) {
                cache.remove(adPosition.getPositionName());
                fetchAd(context, adPosition, adListener, fromCache);
                return;
            }
            // The wrapper's click, close and show callbacks are rebound to this caller's listener,
            // so events go to whoever fetched it last. Rewarded wrappers also get the reward
            // callback.
            holder.clickCallback = new ListenerAction(0, adListener);
            holder.closeCallback = new ListenerAction(1, adListener);
            holder.showCallback = new ListenerAction(2, adListener);
            if (holder instanceof RewardedAdWrapper) {
                ((RewardedAdWrapper) holder).rewardEarnedCallback = new ListenerAction(3, adListener);
            }
            // The wrapper is reported before it is removed, so it is still in the cache while
            // onResult runs.
            adListener.onResult(holder, true);
            cache.remove(adPosition.getPositionName());
            return;
        }
        if (fromCache) {
            adListener.onError("no cache");
            return;
        }
        // Sorting with IndexedComparator decides which entry requestAd tries first. A single entry
        // needs no sort.
        if (localList.size() > 1) {
            Collections.sort(localList, new IndexedComparator(1));
        }
        // The sorted list goes to requestAd, which starts with element 0.
        requestAd(context, adPosition, localList, adListener);
    }

    /**
     * Starts one load for oldList.get(0), chosen first by ad_type and then by ad_source. The
     * wrapper's click, show, close and reward callbacks hold listener. Load results pass through
     * an AdLoadCallback that wraps an AdLoadNextListener holding this manager, the list, the
     * context and the position.
     */
    public final void requestAd(Context context, AdPosition loadingAd, final ArrayList<AdSourceEntry> oldList, final AdListener2 listener) {
        // fetchAd never passes an empty list. This guard serves other calls to this public method,
        // which receive the error idsList is cleared.
        if (oldList.isEmpty()) {
            listener.onError("idsList is cleared");
            return;
        }
        new StringBuilder("idsList ").append(oldList.size()).toString();
        AdSourceEntry sourceEntry = oldList.get(0);
        Intrinsics.checkExpressionValueIsNotNull(sourceEntry, "idsList[0]");

        final AdSourceEntry adSource = sourceEntry;

        // A disabled first entry ends the request with an error. Later entries are not tried here,
        // so a disabled entry sorted to the front blocks the position on this path.
        if (!adSource.enabled) {
            listener.onError("the id  is disable");
            return;
        }
        // Built before the type is known, and shared by every branch through its AdLoadCallback.
        final AdLoadNextListener next = new AdLoadNextListener(this, listener, oldList, context, loadingAd);
        final Context cont = context;
        final AdPosition adPosition = loadingAd;
        String adType = adSource.adType;
        String sourceStr = adSource.adSource;
        final String placementID = adSource.adId;
        // String switch on hashCode, with equals inside each case to confirm the match. An adType
        // other than native, reward or interstitial matches no case, and the method ends without
        // calling listener.
        switch (adType.hashCode()) {
            case -1052618729:
                if (adType.equals("native")) {
                    final AdLoadCallback nativeCallback = new AdLoadCallback(0, next);
                    switch (sourceStr.hashCode()) {
                        // If the hash matches but the text is not fb, this case has no break
                        // outside the if. Control falls into the admob case and then into default,
                        // which reports the error.
                        case 3260:
                            if (sourceStr.equals("fb")) {
                                if (fbLoader == null) {
                                    fbLoader = new FbAdSource();
                                }
                                FbAdSource fbAdSource = fbLoader;
                                if (fbAdSource != null) {
                                    if (cont == null) {
                                        Intrinsics.checkNotNullParameter(null, "context");
                                        throw null;
                                    }
                                    if (adPosition == null) {
                                        Intrinsics.checkNotNullParameter(null, "adPosition");
                                        throw null;
                                    }
                                    if (placementID == null) {
                                        Intrinsics.checkNotNullParameter(null, "adId");
                                        throw null;
                                    }
                                    // The holder's native listener is attached to the FB ad before
                                    // loadAd is called.
                                    NativeAdBase base = new NativeAd(cont, placementID);
                                    NativeAdHolder holder = new NativeAdHolder(adPosition);
                                    // On load, AdLoadedLambda gets the holder, the SDK ad and
                                    // nativeCallback. Failure goes to listener itself, not to
                                    // nativeCallback as in the AdMob branches.
                                    holder.loadCallback = new AdLoadedLambda(3, holder, base, nativeCallback);
                                    holder.failCallback = new AdLoadErrorLogger(4, listener);
                                    holder.clickCallback = new ListenerAction(16, listener);
                                    holder.showCallback = new ListenerAction(17, listener);
                                    holder.closeCallback = new ListenerAction(18, listener);
                                    base.setAdListener(holder.nativeAdListener);
                                    base.loadAd();
                                }
                                break;
                            }
                        case 92668925:
                            if (sourceStr.equals("admob")) {
                                if (admobLoader == null) {
                                    admobLoader = new AdmobLoader();
                                }
                                AdmobLoader admobLoader = this.admobLoader;
                                if (admobLoader != null) {
                                    if (cont == null) {
                                        Intrinsics.checkNotNullParameter(null, "context");
                                        throw null;
                                    }
                                    if (adPosition == null) {
                                        Intrinsics.checkNotNullParameter(null, "adPosition");
                                        throw null;
                                    }
                                    if (placementID == null) {
                                        Intrinsics.checkNotNullParameter(null, "adId");
                                        throw null;
                                    }
                                    // AdMob native: the loaded ad arrives through
                                    // NativeAdLoadedListener, which fills the holder and passes it
                                    // to nativeCallback. Other SDK ad events reach
                                    // holder.getListener().
                                    AdmobNativeAd holder = new AdmobNativeAd(adPosition);
                                    holder.clickCallback = new ListenerAction(7, listener);
                                    holder.closeCallback = new ListenerAction(8, listener);
                                    holder.failCallback = new AdLoadErrorLogger(1, nativeCallback);
                                    holder.showCallback = new ListenerAction(9, listener);
                                    AdLoader.Builder builder = new AdLoader.Builder(cont, placementID)
                                            .forUnifiedNativeAd(new NativeAdLoadedListener(holder, nativeCallback))
                                            .withAdListener(holder.getListener())
                                            .withNativeAdOptions(new NativeAdOptions.Builder().build());
                                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                                    // Each request builds a new AdLoader and a plain AdRequest
                                    // with no extras.
                                    builder.build().loadAd(requestBuilder.build());
                                }
                                break;
                            }
                        // Reached for an unknown source, and by fall-through from a case whose
                        // equals check failed. A null listener skips the report.
                        default:
                            if (listener == null) {
                                break;
                            }
                            listener.onError("No matching source was found");
                    }
                }
                break;
            case -934326481:
                // Rewarded ads are built only for admob. Any other source is reported as no
                // matching source.
                if (adType.equals("reward")) {
                    final AdLoadCallback rewardCallback = new AdLoadCallback(2, next);
                    if (sourceStr.hashCode() != 92668925 || !sourceStr.equals("admob")) {
                        if (listener == null) {
                            break;
                        }
                        listener.onError("No matching source was found");
                    } else {

                        if (admobLoader == null) {
                            admobLoader = new AdmobLoader();
                        }
                        AdmobLoader admobLoader = this.admobLoader;
                        if (admobLoader != null) {
                            if (cont == null) {
                                Intrinsics.checkNotNullParameter(null, "context");
                                throw null;
                            }
                            if (adPosition == null) {
                                Intrinsics.checkNotNullParameter(null, "adPosition");
                                throw null;
                            }
                            if (placementID == null) {
                                Intrinsics.checkNotNullParameter(null, "adId");
                                throw null;
                            }
                            // Rewarded video needs an Activity context. Any other context gets an
                            // error and no load is started.
                            if (!(cont instanceof Activity)) {
                                if (listener != null) {
                                    listener.onError("please use an activity context to get the rewarded video");
                                }
                            } else {
                                // The holder keeps the Activity only through a WeakReference, so
                                // it does not stop the Activity from being garbage collected. The
                                // ternary yields cont here, because this branch already passed the
                                // instanceof check.
                                WeakReference<Activity> reference = new WeakReference<>(cont instanceof Activity ? (Activity) cont : null);
                                RewardedAd ad = new RewardedAd(cont, placementID);
                                RewardedAdWrapper holder = new RewardedAdWrapper(reference, adPosition);
                                // Load success goes to AdLoadedLambda with rewardCallback, and
                                // failure goes to rewardCallback. Show, close and reward events go
                                // to listener.
                                holder.loadCallback = new AdLoadedLambda(1, holder, ad, rewardCallback);
                                holder.failCallback = new AdLoadErrorLogger(2, rewardCallback);
                                holder.showCallback = new ListenerAction(10, listener);
                                holder.closeCallback = new ListenerAction(11, listener);
                                holder.rewardEarnedCallback = new ListenerAction(12, listener);
                                // RewardedAd reports load results to rewardedLoadCallback, not to
                                // an ad listener.
                                ad.loadAd(new AdRequest.Builder().build(), holder.rewardedLoadCallback);
                            }
                        }
                    }
                }
                break;
            case 604727084:
                if (adType.equals("interstitial")) {
                    final AdLoadCallback interstitialCallback = new AdLoadCallback(1, next);
                    switch (sourceStr.hashCode()) {
                        case 3260:
                            // Unlike the native branch, a hash match on a string other than fb
                            // reports the error here and breaks, so it does not fall into the
                            // admob case.
                            if (!sourceStr.equals("fb")) {
                                if (listener != null) {
                                    listener.onError("No matching source was found");
                                }
                            } else {
                                if (fbLoader == null) {
                                    fbLoader = new FbAdSource();
                                }
                                FbAdSource fbAdSource = fbLoader;
                                if (fbAdSource != null) {
                                    if (cont == null) {
                                        Intrinsics.checkNotNullParameter(null, "context");
                                        throw null;
                                    }
                                    if (adPosition == null) {
                                        Intrinsics.checkNotNullParameter(null, "adPosition");
                                        throw null;
                                    }
                                    if (placementID == null) {
                                        Intrinsics.checkNotNullParameter(null, "adId");
                                        throw null;
                                    }
                                    // FB interstitial: the listener is set before loadAd, and
                                    // failure goes to listener directly, as with FB native.
                                    com.facebook.ads.InterstitialAd ad = new com.facebook.ads.InterstitialAd(cont, placementID);
                                    FbInterstitialAd holder = new FbInterstitialAd(adPosition);
                                    holder.loadCallback = new AdLoadedLambda(2, holder, ad, interstitialCallback);
                                    holder.failCallback = new AdLoadErrorLogger(3, listener);
                                    holder.clickCallback = new ListenerAction(13, listener);
                                    holder.showCallback = new ListenerAction(14, listener);
                                    holder.closeCallback = new ListenerAction(15, listener);
                                    ad.setAdListener(holder.listener);
                                    ad.loadAd();
                                }

                            }
                            break;
                        case 92668925:
                            if (sourceStr.equals("admob")) {
                                if (admobLoader == null) {
                                    admobLoader = new AdmobLoader();
                                }
                                AdmobLoader admobLoader = this.admobLoader;
                                if (admobLoader != null) {
                                    if (cont == null) {
                                        Intrinsics.checkNotNullParameter(null, "context");
                                        throw null;
                                    }
                                    if (adPosition == null) {
                                        Intrinsics.checkNotNullParameter(null, "adPosition");
                                        throw null;
                                    }
                                    if (placementID == null) {
                                        Intrinsics.checkNotNullParameter(null, "adId");
                                        throw null;
                                    }
                                    // AdMob interstitial: the ad unit id is set before loadAd, and
                                    // the holder's listener is attached just after loadAd is
                                    // called.
                                    InterstitialAd ad = new InterstitialAd(cont);
                                    ad.setAdUnitId(placementID);
                                    AdRequest.Builder builder = new AdRequest.Builder();
                                    GmsInterstitialAd holder = new GmsInterstitialAd(adPosition);
                                    holder.loadCallback = new AdLoadedLambda(0, holder, ad, interstitialCallback);
                                    // Failure goes to interstitialCallback, as in the other AdMob
                                    // branches.
                                    holder.failCallback = new AdLoadErrorLogger(0, interstitialCallback);
                                    holder.clickCallback = new ListenerAction(4, listener);
                                    holder.closeCallback = new ListenerAction(5, listener);
                                    holder.showCallback = new ListenerAction(6, listener);
                                    ad.loadAd(builder.build());
                                    ad.setAdListener(holder.listener);
                                }
                                break;
                            }
                        // Same default as for native ads: an unknown source, or a failed equals
                        // after a hash match.
                        default:
                            if (listener == null) {
                                break;
                            }
                            listener.onError("No matching source was found");
                    }
                }
                break;


        }
    }

    // Returns false once the total or the per-position show/click limit is reached
    public final boolean checkShowLimit(AdPosition adPosition) {
        // Counters come from AdAnalytics. Limits come from the ad_times_limit JSON in MainConfig.
        AdAnalytics instance = AdAnalytics.Companion.getInstance();
        MainConfig instance2 = MainConfig.Companion.getInstance();
        String config = instance2.getString("ad_times_limit", null);
        // With no limits configured, every position is allowed.
        if ((config == null || config.length() == 0 ? 1 : 0) != 0) {
            return true;
        }
        AdLimitConfig value = null;
        try {
            // Expected shape: an object with show_times_limit and click_times_limit, each mapping
            // loading, connect, result, mainback, home, tips and all to an int. A missing object,
            // a missing key, or a value optInt cannot read as a number yields -1.
            JSONObject jSONObject = new JSONObject(config);
            JSONObject jSONObject2 = jSONObject.optJSONObject("show_times_limit");
            int loadingShow = jSONObject2 != null ? jSONObject2.optInt("loading", -1) : -1;
            int connectShow = jSONObject2 != null ? jSONObject2.optInt("connect", -1) : -1;
            int resultShow = jSONObject2 != null ? jSONObject2.optInt("result", -1) : -1;
            int mainbackShow = jSONObject2 != null ? jSONObject2.optInt("mainback", -1) : -1;
            int homeShow = jSONObject2 != null ? jSONObject2.optInt("home", -1) : -1;
            int tipShow = jSONObject2 != null ? jSONObject2.optInt("tips", -1) : -1;
            int allShow = jSONObject2 != null ? jSONObject2.optInt("all", -1) : -1;
            JSONObject jSONObject3 = jSONObject.optJSONObject("click_times_limit");
            int loadingClick = jSONObject3 != null ? jSONObject3.optInt("loading", -1) : -1;
            int connectClick = jSONObject3 != null ? jSONObject3.optInt("connect", -1) : -1;
            int resultClick = jSONObject3 != null ? jSONObject3.optInt("result", -1) : -1;
            int mainbackClick = jSONObject3 != null ? jSONObject3.optInt("mainback", -1) : -1;
            int homeClick = jSONObject3 != null ? jSONObject3.optInt("home", -1) : -1;
            int tipClick = jSONObject3 != null ? jSONObject3.optInt("tips", -1) : -1;
            int allClick = jSONObject3 != null ? jSONObject3.optInt("all", -1) : -1;
            // Argument order is the seven show limits, then the seven click limits, each in the
            // order loading, connect, result, mainback, home, tips, all.
            value = new AdLimitConfig(loadingShow, connectShow, resultShow,
                    mainbackShow, homeShow, tipShow, allShow, loadingClick, connectClick, resultClick,
                    mainbackClick, homeClick, tipClick, allClick);

        } catch (final JSONException e) {
        }

        // Invalid JSON leaves value null, and that also allows the ad.
        if (value == null) {
            return true;
        }
        // Total counters are checked before the per-position ones.
        int totalAdShow = instance.getCount("ad_show_all");
        int totalAdClick = instance.getCount("ad_click_all");

        // A total limit counts only when it is at least 1, so both 0 and -1 mean no total limit.
        // Example: an all show limit of 5 with ad_show_all at 5 gives 5 >= 5, so the ad is
        // blocked. With ad_show_all at 4 it passes this check.
        if (1 <= value.allShow && totalAdShow >= value.allShow ||
                1 <= value.allClick && totalAdClick >= value.allClick) {
            String message = adPosition.getPositionName()
                    + " 超过总次数 limitShow->" + value.allShow + " allShowTimes-> " + totalAdShow
                    + " limitClick->" + value.allClick + " allClickTimes->" + totalAdClick;
            return false;
        }

        // Starting at -1 means a position without a case below has no per-position limit.
        int adShowLimit = -1;
        int adShowTimes = -1;
        int adClickLimit = -1;
        int adClickTimes = -1;

        // Maps each position to its counter names and limit pair. DIALOG_NATIVE uses the tips keys
        // and MAIN_NATIVE the home keys. LOADING_AD, CONNECT_AD, MAIN_BACK_AD and RESULT_NATIVE_AD
        // use loading, connect, mainback and result.
        switch (adPosition) {
            case LOADING_AD:
                adShowTimes = instance.getCount("ad_show_loading");
                adClickTimes = instance.getCount("ad_click_loading");
                adShowLimit = value.loadingShow;
                adClickLimit = value.loadingClick;
                break;
            case CONNECT_AD:
                adShowTimes = instance.getCount("ad_show_connect");
                adClickTimes = instance.getCount("ad_click_connect");
                adShowLimit = value.connectShow;
                adClickLimit = value.connectClick;
                break;
            case DIALOG_NATIVE:
                adShowTimes = instance.getCount("ad_show_tips");
                adClickTimes = instance.getCount("ad_click_tips");
                adShowLimit = value.tipShow;
                adClickLimit = value.tipClick;
                break;
            case MAIN_BACK_AD:
                adShowTimes = instance.getCount("ad_show_mainback");
                adClickTimes = instance.getCount("ad_click_mainback");
                adShowLimit = value.mainbackShow;
                adClickLimit = value.mainbackClick;
                break;
            case MAIN_NATIVE:
                adShowTimes = instance.getCount("ad_show_home");
                adClickTimes = instance.getCount("ad_click_home");
                adShowLimit = value.homeShow;
                adClickLimit = value.homeClick;
                break;
            case RESULT_NATIVE_AD:
                adShowTimes = instance.getCount("ad_show_result");
                adClickTimes = instance.getCount("ad_click_result");
                adShowLimit = value.resultShow;
                adClickLimit = value.resultClick;
                break;
        }


        // Per-position limits count from 0, unlike the total ones. A limit of 0 blocks the
        // position at once, because any count is >= 0. Example: a connect show limit of 3 with
        // ad_show_connect at 2 passes, and at 3 it is blocked. -1 turns the check off.
        if ((adShowLimit >= 0 && adShowTimes >= adShowLimit) || (adClickLimit >= 0 && adClickTimes >= adClickLimit)) {

            String message = adPosition.getPositionName() + " 超过该位置限制次数" + " limitShow:"
                    + " adShowLimit -> " + adShowLimit + " adShowTimes->" + adShowTimes
                    + " limitClick->" + adClickLimit + " adClickTimes->" + adClickTimes;
            return false;
        }
        return true;
    }

    /**
     * Static accessor returning the same mutable map as the cache field.
     */
    @NotNull
    public static final HashMap<String, AdWrapper> getCache() {
        return cache;
    }
}
