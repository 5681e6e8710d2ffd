/*
 * Fills an IPActivity's IP details screen from one lookup result, and kind says which callback
 * supplied it: 0 for IpResultCallback, 1 for IpFallbackCallback, 2 for IpCheckCallback. Each case
 * hides the loading overlay and loads a map into the web view by appending the location to the
 * activity's map URL. It then binds the IP, latitude, longitude, provider, region, city and
 * country rows. The cases differ in where coordinates and the country come from and in the
 * provider label. Fields first, second and third change meaning by kind, so callers must pack them
 * to match.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.config.AppConfig;
import app.ui.callback2.IpCheckCallback;
import app.ui.callback2.IpFallbackCallback;
import app.ui.callback2.IpResultCallback;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.slide.IPActivity;

import java.util.List;

import org.json.JSONObject;

public final class IpInfoRunnable implements Runnable {
    public final int kind;
    /**
     * In kinds 0 and 1, first and second are latitude and longitude and third is the current IP.
     * In kind 2, first is a combined "lat,lng" location, second the current IP and third a country
     * value.
     */
    public final Object third;
    /**
     * json is the parsed lookup reply. optString yields an empty string for absent keys, so a
     * missing region, city or country shows as a blank row rather than failing.
     */
    public final Object json;
    public final Object target;
    public final Object first;
    public final Object second;

    public IpInfoRunnable(final int kind, final Object target, final Object first, final Object second, final Object third, final Object json) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.json = json;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The loading overlay is hidden before the map and rows are filled.
                final RelativeLayout loadingLayout = (RelativeLayout) ((IpResultCallback) this.target).activity.findCachedView(R.id.layout_loading);
                Intrinsics.checkExpressionValueIsNotNull((Object) loadingLayout, "layout_loading");
                loadingLayout.setVisibility(View.GONE);
                // The map URL is the getMapUrl base followed by "lat,lng", for example base +
                // "51.5" + "," + "-0.12".
                final String string = IPActivity.getMapUrl(((IpResultCallback) this.target).activity) + (String) this.first + "," + (String) this.second;
                ((WebView) ((IpResultCallback) this.target).activity.findCachedView(R.id.id_webview)).loadUrl(string);
                final String currentIp = (String) this.third;
                Intrinsics.checkExpressionValueIsNotNull((Object) currentIp, "currentIP");
                final String countryCode = ((JSONObject) this.json).optString("country_code");
                Intrinsics.checkExpressionValueIsNotNull((Object) countryCode, "result.optString(\"country_code\")");
                // The IP row uses bindInfoRow with the reply's country_code. The remaining rows
                // all go through bindInfoRowDefault with a null fourth argument and 4 as the last.
                IPActivity.bindInfoRow(((IpResultCallback) this.target).activity, R.id.item_ip, currentIp, countryCode);
                final String lat = (String) this.first;
                // A null latitude would already have been written as "null" into the map URL
                // above; this check then throws before the latitude row is bound, leaving the IP
                // row filled.
                Intrinsics.checkExpressionValueIsNotNull((Object) lat, "lat");
                IPActivity.bindInfoRowDefault(((IpResultCallback) this.target).activity, R.id.item_lat, lat, null, 4);
                final String lng = (String) this.second;
                Intrinsics.checkExpressionValueIsNotNull((Object) lng, "lng");
                IPActivity.bindInfoRowDefault(((IpResultCallback) this.target).activity, R.id.item_lng, lng, null, 4);
                final IPActivity activity = ((IpResultCallback) this.target).activity;
                // In this case the provider row shows the app's own name rather than an API name.
                final String appName = activity.getString(R.string.app_name);
                Intrinsics.checkExpressionValueIsNotNull((Object) appName, "getString(R.string.app_name)");
                IPActivity.bindInfoRowDefault(activity, R.id.item_provider, appName, null, 4);
                final String region = ((JSONObject) this.json).optString("region");
                Intrinsics.checkExpressionValueIsNotNull((Object) region, "result.optString(\"region\")");
                IPActivity.bindInfoRowDefault(((IpResultCallback) this.target).activity, R.id.item_region, region, null, 4);
                final String city = ((JSONObject) this.json).optString("city");
                Intrinsics.checkExpressionValueIsNotNull((Object) city, "result.optString(\"city\")");
                IPActivity.bindInfoRowDefault(((IpResultCallback) this.target).activity, R.id.item_city, city, null, 4);
                final String country = ((JSONObject) this.json).optString("country");
                Intrinsics.checkExpressionValueIsNotNull((Object) country, "result.optString(\"country\")");
                IPActivity.bindInfoRowDefault(((IpResultCallback) this.target).activity, R.id.item_country, country, null, 4);
                return;
            }
            // Same steps as kind 0, except the provider row names the third-party IP API from
            // AppConfig instead of the app name.
            case 1: {
                final RelativeLayout loadingLayout = (RelativeLayout) ((IpFallbackCallback) this.target).activity.findCachedView(R.id.layout_loading);
                Intrinsics.checkExpressionValueIsNotNull((Object) loadingLayout, "layout_loading");
                loadingLayout.setVisibility(View.GONE);
                ((WebView) ((IpFallbackCallback) this.target).activity.findCachedView(R.id.id_webview)).loadUrl(IPActivity.getMapUrl(((IpFallbackCallback) this.target).activity) + (String) this.first + "," + (String) this.second);
                final String currentIp = (String) this.third;
                Intrinsics.checkExpressionValueIsNotNull((Object) currentIp, "currentIP");
                final String countryCode = ((JSONObject) this.json).optString("country_code");
                Intrinsics.checkExpressionValueIsNotNull((Object) countryCode, "json.optString(\"country_code\")");
                // As in kind 0, the IP row is tagged with the country_code read from the reply.
                IPActivity.bindInfoRow(((IpFallbackCallback) this.target).activity, R.id.item_ip, currentIp, countryCode);
                final String lat = (String) this.first;
                Intrinsics.checkExpressionValueIsNotNull((Object) lat, "lat");
                IPActivity.bindInfoRowDefault(((IpFallbackCallback) this.target).activity, R.id.item_lat, lat, null, 4);
                final String lng = (String) this.second;
                Intrinsics.checkExpressionValueIsNotNull((Object) lng, "lng");
                IPActivity.bindInfoRowDefault(((IpFallbackCallback) this.target).activity, R.id.item_lng, lng, null, 4);
                IPActivity.bindInfoRowDefault(((IpFallbackCallback) this.target).activity, R.id.item_provider, AppConfig.instance.getThirdIpApi(), null, 4);
                final String region = ((JSONObject) this.json).optString("region");
                Intrinsics.checkExpressionValueIsNotNull((Object) region, "json.optString(\"region\")");
                IPActivity.bindInfoRowDefault(((IpFallbackCallback) this.target).activity, R.id.item_region, region, null, 4);
                final String city = ((JSONObject) this.json).optString("city");
                Intrinsics.checkExpressionValueIsNotNull((Object) city, "json.optString(\"city\")");
                IPActivity.bindInfoRowDefault(((IpFallbackCallback) this.target).activity, R.id.item_city, city, null, 4);
                final String country = ((JSONObject) this.json).optString("country");
                Intrinsics.checkExpressionValueIsNotNull((Object) country, "json.optString(\"country\")");
                IPActivity.bindInfoRowDefault(((IpFallbackCallback) this.target).activity, R.id.item_country, country, null, 4);
                return;
            }
            // Here the location arrives as one "lat,lng" string in first. The map URL appends it
            // whole, and the latitude and longitude rows are filled only after it is split.
            case 2: {
                final RelativeLayout loadingLayout = (RelativeLayout) ((IpCheckCallback) this.target).activity.findCachedView(R.id.layout_loading);
                Intrinsics.checkExpressionValueIsNotNull((Object) loadingLayout, "layout_loading");
                loadingLayout.setVisibility(View.GONE);
                ((WebView) ((IpCheckCallback) this.target).activity.findCachedView(R.id.id_webview)).loadUrl(IPActivity.getMapUrl(((IpCheckCallback) this.target).activity) + (String) this.first);
                final String currentIp = (String) this.second;
                Intrinsics.checkExpressionValueIsNotNull((Object) currentIp, "currentIP");
                final String countryArg = (String) this.third;
                Intrinsics.checkExpressionValueIsNotNull((Object) countryArg, "country");
                // The IP row is tagged with the country value passed in third, not a country_code
                // read from json.
                IPActivity.bindInfoRow(((IpCheckCallback) this.target).activity, R.id.item_ip, currentIp, countryArg);
                final CharSequence s = (String) this.first;
                Intrinsics.checkExpressionValueIsNotNull((Object) s, "loc");
                // "loc" holds "lat,lng" when available
                if (s.length() > 0) {
                    final String s2 = (String) this.first;
                    Intrinsics.checkExpressionValueIsNotNull((Object) s2, "loc");
                    if (StringsKt.contains((CharSequence) s2, (CharSequence) ",", false)) {
                        final String s3 = (String) this.first;
                        Intrinsics.checkExpressionValueIsNotNull((Object) s3, "loc");
                        // Splitting with limit 0 keeps every piece, so "51.5,-0.12" gives ["51.5",
                        // "-0.12"] and both rows are bound. With "1,2,3" only the first two pieces
                        // are used. An empty loc, or one without a comma, leaves the latitude and
                        // longitude rows untouched.
                        final List parts = StringsKt.split(s3, new String[] { "," }, false, 0);
                        if (parts.size() > 1) {
                            IPActivity.bindInfoRowDefault(((IpCheckCallback) this.target).activity, R.id.item_lat, (String) parts.get(0), null, 4);
                            IPActivity.bindInfoRowDefault(((IpCheckCallback) this.target).activity, R.id.item_lng, (String) parts.get(1), null, 4);
                        }
                    }
                }
                // The provider row shows the IP info API from AppConfig, just as kind 1 shows its
                // third-party API.
                IPActivity.bindInfoRowDefault(((IpCheckCallback) this.target).activity, R.id.item_provider, AppConfig.instance.getIpInfoApi(), null, 4);
                final String region = ((JSONObject) this.json).optString("region");
                Intrinsics.checkExpressionValueIsNotNull((Object) region, "json.optString(\"region\")");
                IPActivity.bindInfoRowDefault(((IpCheckCallback) this.target).activity, R.id.item_region, region, null, 4);
                final String city = ((JSONObject) this.json).optString("city");
                Intrinsics.checkExpressionValueIsNotNull((Object) city, "json.optString(\"city\")");
                IPActivity.bindInfoRowDefault(((IpCheckCallback) this.target).activity, R.id.item_city, city, null, 4);
                final IPActivity activity = ((IpCheckCallback) this.target).activity;
                final AppConfig config = AppConfig.instance;
                final String country = (String) this.third;
                Intrinsics.checkExpressionValueIsNotNull((Object) country, "country");
                // Unlike the other kinds, the country row shows the name getCountryName derives
                // from the country value, not a json field.
                IPActivity.bindInfoRowDefault(activity, R.id.item_country, config.getCountryName(activity, country), null, 4);
                return;
            }
            default: {
                // Any other kind throws NullPointerException, since that is what throw null
                // raises.
                throw null;
            }
        }
    }
}
