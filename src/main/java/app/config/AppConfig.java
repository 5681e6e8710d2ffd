/*
 * Central source of the app's endpoint URLs, local file paths and country display resources, all
 * reached through one shared instance. A static initializer reads fixed values from string
 * resources and the app's files directory, and takes the API host from MainConfig. The host is the
 * only value that changes later: update() rereads it and setCurrentHost() replaces it. Most
 * endpoint getters pass a resource path through buildUrl, and report getters go through
 * getUploadHost, so both build their URL from the host current at call time. Country codes are
 * uppercased and matched by getCountryResource to a name string or flag image, with fallbacks when
 * nothing matches.
 */
package app.config;

import android.content.Context;

import app.config3.MainConfig;
import app.proxy.notify.NotifyBase;
import kotlin.jvm.internal.Intrinsics;
import app.vpn.network.ServerApiManager;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.base.APP;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * All state is static, so every AppConfig reference, including instance, sees the same host and
 * paths.
 */
public final class AppConfig extends NotifyBase {
    /**
     * Read once at class load from a resource and never tied to currentHost, so host switches do
     * not affect it.
     */
    public static final String releaseHost;
    /**
     * This runs before the static block below, because static initializers execute in textual
     * order; the getters read the static fields only when called, so they return the assigned
     * values once class initialization has finished.
     */
    public static final AppConfig instance = new AppConfig();

    static {
        // Every value here goes through APP.getAppContext(); if anything in this block throws, the
        // class is marked failed and every later use of AppConfig throws NoClassDefFoundError.
        releaseHost = APP.getAppContext().getString(R.string.release_admin);
        apiPath = APP.getAppContext().getString(R.string.path);
        nickname = APP.getAppContext().getString(R.string.api_nickname);
        // Seeds the mutable host from the stored last available domain; it changes afterwards
        // through update(), setCurrentHost() or direct assignment, since the field is public and
        // not final.
        currentHost = MainConfig.getInstance().getLastAvailableDomain();

        // Each path is a fixed name under the app's private files directory, built once here; the
        // directory is fetched again before each path, but every call returns the same location.
        File dir =APP.getAppContext().getFilesDir();
        configPath = dir.getAbsolutePath() + "/config";

        dir =APP.getAppContext().getFilesDir();
        configNewPath = dir.getAbsolutePath() + "/configNew";

        dir =APP.getAppContext().getFilesDir();
        String configSubPath = dir.getAbsolutePath() + "/configSub";

        dir =APP.getAppContext().getFilesDir();
        configSmartPath = dir.getAbsolutePath() + "/configSmart";
    }

    /**
     * Sits between the host and "/v1/" in every buildUrl result.
     */
    @NotNull
    public static final String apiPath;
    /**
     * Returned unchanged by both getNickname() and appProduct().
     */
    @NotNull
    public static final String nickname;

    @NotNull
    public final String getConfigPath() {
        // Absolute path ending in "/config", fixed for the life of the process.
        return configPath;
    }

    @NotNull
    public final String getConfigNewPath() {
        return configNewPath;
    }

    @NotNull
    public final String getConfigSmartPath() {
        return configSmartPath;
    }

    /**
     * Every buildUrl and getUploadHost call reads this value at call time, so a new value affects
     * every URL built afterwards but not strings that callers already hold.
     */
    @NotNull
    public static String currentHost;
    @NotNull
    public static final String configPath;
    @NotNull
    public static final String configNewPath;
    @NotNull
    public static final String configSmartPath;

    /**
     * Returns the same object as the public instance field, so the two can be used
     * interchangeably.
     */
    @NotNull
    public static AppConfig getInstance() {
        return instance;
    }

    /** Rereads the API host from its setting, main_config "last_available_domain". */
    public final void update() {
        // Any value set through setCurrentHost() is overwritten by whatever MainConfig holds at
        // the time of this call.
        currentHost = MainConfig.getInstance().getLastAvailableDomain();
    }

    @NotNull
    public final String getOs() {
        // Constant value, the same on every call.
        return "android";
    }

    /** The product name that reports and feedback carry. */
    @NotNull
    public final String appProduct() {
        return nickname;
    }

    /** The address lookup (answers "countryCode" and "query"), followed by "json" or "<ip>/json". */
    @NotNull
    public final String getIpQueryUrl() {
        // Returned exactly as stored in the resource, so host changes do not affect it.
        return APP.getAppContext().getString(R.string.ip_query_url);
    }

    @NotNull
    public final String getIpQueryUrlAlt() {
        // Also read directly from resources, with no host or API path added.
        return APP.getAppContext().getString(R.string.ip_query_url_alt);
    }

    public final boolean isTestMode() {
        // Constant false, so any caller that branches on it always takes the non-test path.
        return false;
    }

    @NotNull
    public final String getRefreshTokenUrl() {
        // The resource holds only the trailing path; buildUrl adds the scheme, the current host,
        // apiPath and "/v1/".
        String url = this.buildUrl(APP.getAppContext().getString(R.string.refresh_token_url));
        return url;
    }

    @NotNull
    public final String getTokenFreeUrl() {
        // Built the same way as the refresh-token URL, so it moves with currentHost.
        String url = this.buildUrl(APP.getAppContext().getString(R.string.token_free_url));
        return url;
    }

    @NotNull
    public final String getSmartConnectUrl() {
        // Changing currentHost before this call changes the host in the returned URL.
        String url = this.buildUrl(APP.getAppContext().getString(R.string.smart_connect_url));
        return url;
    }

    @NotNull
    public final String getTokenLoginUrl() {
        // Built through buildUrl, so the result is only as current as currentHost at call time.
        String url = this.buildUrl(APP.getAppContext().getString(R.string.token_login_url));
        return url;
    }

    @NotNull
    public final String getAdminCheckUrl() {
        // Used as stored, with no scheme or host added, so it stays the same when currentHost
        // changes.
        String url = APP.getAppContext().getString(R.string.admin_check_url);
        return url;
    }

    @NotNull
    public final String getAdminFailedReportUrl() {
        String url = new StringBuilder("https://").append(this.getUploadHost()).append("/report/admin_failed/").toString();
        return url;
    }

    @NotNull
    public final String getAdminParseIpUrl() {
        // Goes through buildUrl, unlike the admin check URL, which is read as stored.
        String url = this.buildUrl(APP.getAppContext().getString(R.string.admin_parse_ip));
        return url;
    }

    @NotNull
    public final String getServerListUrl() {
        // Rebuilt on each call, so a host switch takes effect the next time the list is requested.
        String url = this.buildUrl(APP.getAppContext().getString(R.string.server_list_v4));
        return url;
    }

    @NotNull
    public final String getUpdateUrl() {
        // Host-relative like the other buildUrl endpoints.
        String url = this.buildUrl(APP.getAppContext().getString(R.string.update_url));
        return url;
    }

    @NotNull
    public final String getUseUrl() {
        String url = this.buildUrl(APP.getAppContext().getString(R.string.use_url));
        return url;
    }

    @NotNull
    public final String getMarqueeUrl() {
        String url = this.buildUrl(APP.getAppContext().getString(R.string.get_marquee_url));
        return url;
    }

    @NotNull
    public final String getAnnouncementUrl() {
        String url = this.buildUrl(APP.getAppContext().getString(R.string.get_announcement_url));
        return url;
    }

    @NotNull
    public final String getSettingUrl() {
        // Built from a different resource than getSettingUrlPath(), though both go through
        // buildUrl.
        String url = this.buildUrl(APP.getAppContext().getString(R.string.setting_url));
        return url;
    }

    @NotNull
    public final String getSettingUrlPath() {
        // Same construction as getSettingUrl(); only the resource key differs.
        String url = this.buildUrl(APP.getAppContext().getString(R.string.setting_urlpath));
        return url;
    }

    @NotNull
    public final String getFeedbackUrl() {
        // Uses the same host and API path as the other buildUrl endpoints.
        String url = this.buildUrl(APP.getAppContext().getString(R.string.feedback_url));
        return url;
    }

    @NotNull
    public final String getNickname() {
        // Same value that appProduct() returns.
        return nickname;
    }

    @NotNull
    public final String getReleaseHost() {
        // Fixed at class load, unlike getCurrentHost().
        String host = releaseHost;
        return host;
    }

    @NotNull
    public final String getApiPath() {
        return apiPath;
    }

    @NotNull
    public final String getCurrentHost() {
        // Can differ from MainConfig's stored domain after setCurrentHost() until update() is
        // called.
        return currentHost;
    }

    public final void setCurrentHost(@NotNull String host) {
        // Only the in-memory field changes and MainConfig is not written here, so the next
        // update() restores the stored domain; the annotation does not stop a null at runtime, and
        // buildUrl would then append the text "null" as the host.
        currentHost = host;
    }

    public final String buildUrl(String serverPath) {
        return new StringBuilder("https://").append(currentHost).append('/').append(apiPath).append("/v1/").append(serverPath).toString();
    }

    // Reports go to the "upload." subdomain, except for CloudFront hosts and hosts excluded by ServerApiManager.
    public final String getUploadHost() {
        // The host is read once into a local, so both checks and the returned value use the same
        // string; the CloudFront match is case-sensitive, so "x.cloudfront.net" stays as it is,
        // while a plain host "h" becomes "upload.h".
        String host = currentHost;
        return !StringsKt.contains((CharSequence) host, (CharSequence) "cloudfront.net", false) && !ServerApiManager.INSTANCE.isIpAddress(host)
                ? Intrinsics.stringPlus("upload.", host) : host;
    }

    @NotNull
    public final String getSsDelayReportUrl() {
        // Same pattern as the other report URLs: scheme, upload host, then a fixed "/report/..."
        // path with a trailing slash.
        String url = new StringBuilder("https://").append(this.getUploadHost()).append("/report/ss_delay/").toString();
        return url;
    }

    @NotNull
    public final String getSsConnectReportUrl() {
        String url = new StringBuilder("https://").append(this.getUploadHost()).append("/report/ss_connect/").toString();
        return url;
    }

    @NotNull
    public final String getSsUseReportUrl() {
        String url = new StringBuilder("https://").append(this.getUploadHost()).append("/report/ss_use/").toString();
        return url;
    }

    @NotNull
    public final String getIpInfoApi() {
        // Read verbatim from resources; no host is substituted.
        String url = APP.getAppContext().getString(R.string.ip_info_api);
        return url;
    }

    @NotNull
    public final String getThirdIpApi() {
        // Like getIpInfoApi(), independent of currentHost.
        String url = APP.getAppContext().getString(R.string.third_ip_api);
        return url;
    }

    @NotNull
    public final String buildHttpUrl(@NotNull String serverIP, @NotNull String order) {
        return "http://" + serverIP + "/" + order + "";
    }

    @NotNull
    public final String getCountryName(@NotNull Context context, @NotNull String countryCode) {
        String upperCode = countryCode.toUpperCase(Locale.US);
        int id = this.getCountryResource(upperCode, true);
        // -1 is getCountryResource's not-found result.
        if (id != -1) {
            String name = context.getString(id);
            return name;
        } else {
            // Falls back to the code as passed, not the uppercased form, so "xx" returns "xx".
            return countryCode;
        }
    }

    public final int getCountryFlag(@NotNull String countryCode) {
        String upperCode = countryCode.toUpperCase(Locale.US);
        int flag = this.getCountryResource(upperCode, false);
        // Codes with no entry, and TW, which has no flag, both get the default flag image.
        return flag != -1 ? flag : R.mipmap.ic_flag_default;
    }

    /**
     * Expects an uppercase key, which both public callers supply; a lowercase key returns -1.
     * isName chooses a string resource id over an image id (a mipmap, or a drawable for SMART). A
     * null key throws NullPointerException at hashCode().
     */
    public final int getCountryResource(String countryCode, boolean isName) {
        // Switching on the hash and then checking equals in each case mirrors how Java compiles a
        // string switch; equals rejects other strings with the same hash. "US" hashes to 85*31+83
        // = 2718, lands on that case, passes equals and returns the america entries.
        switch(countryCode.hashCode()) {
            // Both "MEXICO" and the code "MX" lead to the same name and flag.
            case -2024105803:
                if (countryCode.equals("MEXICO")) {
                    return isName ? R.string.mexico : R.mipmap.ic_mexico;
                }
                break;
            case 2083:
                if (countryCode.equals("AD")) {
                    return isName ? R.string.andorra : R.mipmap.ic_andorra;
                }
                break;
            case 2084:
                if (countryCode.equals("AE")) {
                    return isName ? R.string.united_arab_emirates : R.mipmap.ic_united_arab_emirates;
                }
                break;
            case 2091:
                if (countryCode.equals("AL")) {
                    return isName ? R.string.albania : R.mipmap.ic_albania;
                }
                break;
            case 2092:
                if (countryCode.equals("AM")) {
                    return isName ? R.string.armenia : R.mipmap.ic_armenia;
                }
                break;
            case 2097:
                if (countryCode.equals("AR")) {
                    return isName ? R.string.argentina : R.mipmap.ic_argentina;
                }
                break;
            case 2099:
                if (countryCode.equals("AT")) {
                    return isName ? R.string.austria : R.mipmap.ic_austria;
                }
                break;
            case 2100:
                if (countryCode.equals("AU")) {
                    return isName ? R.string.australia : R.mipmap.ic_australia;
                }
                break;
            case 2102:
                if (countryCode.equals("AW")) {
                    return isName ? R.string.aruba : R.mipmap.ic_aruba;
                }
                break;
            case 2111:
                if (countryCode.equals("BA")) {
                    return isName ? R.string.bosnia : R.mipmap.ic_bosnia;
                }
                break;
            case 2114:
                if (countryCode.equals("BD")) {
                    return isName ? R.string.bangladesh : R.mipmap.ic_bangladesh;
                }
                break;
            case 2115:
                if (countryCode.equals("BE")) {
                    return isName ? R.string.belgium : R.mipmap.ic_belgium;
                }
                break;
            case 2117:
                if (countryCode.equals("BG")) {
                    return isName ? R.string.bulgaria : R.mipmap.ic_bulgaria;
                }
                break;
            case 2124:
                if (countryCode.equals("BN")) {
                    return isName ? R.string.brunei : R.mipmap.ic_brunei;
                }
                break;
            case 2128:
                if (countryCode.equals("BR")) {
                    return isName ? R.string.brazil : R.mipmap.ic_brazil;
                }
                break;
            case 2129:
                if (countryCode.equals("BS")) {
                    return isName ? R.string.bahamas : R.mipmap.ic_bahamas;
                }
                break;
            case 2130:
                if (countryCode.equals("BT")) {
                    return isName ? R.string.bhutan : R.mipmap.ic_bhutan;
                }
                break;
            case 2135:
                if (countryCode.equals("BY")) {
                    return isName ? R.string.belarus : R.mipmap.ic_belarus;
                }
                break;
            case 2142:
                if (countryCode.equals("CA")) {
                    return isName ? R.string.canada : R.mipmap.ic_canada;
                }
                break;
            case 2149:
                if (countryCode.equals("CH")) {
                    return isName ? R.string.switzerland : R.mipmap.ic_switzerland;
                }
                break;
            case 2153:
                if (countryCode.equals("CL")) {
                    return isName ? R.string.chile : R.mipmap.ic_chile;
                }
                break;
            case 2155:
                if (countryCode.equals("CN")) {
                    return isName ? R.string.china : R.mipmap.ic_china;
                }
                break;
            case 2156:
                if (countryCode.equals("CO")) {
                    return isName ? R.string.columbia : R.mipmap.ic_columbia;
                }
                break;
            case 2159:
                if (countryCode.equals("CR")) {
                    return isName ? R.string.costarica : R.mipmap.ic_costarica;
                }
                break;
            case 2166:
                if (countryCode.equals("CY")) {
                    return isName ? R.string.cyprus : R.mipmap.ic_cyprus;
                }
                break;
            case 2167:
                if (countryCode.equals("CZ")) {
                    return isName ? R.string.czechrepublic : R.mipmap.ic_czech_republic;
                }
                break;
            case 2177:
                if (countryCode.equals("DE")) {
                    return isName ? R.string.germany : R.mipmap.ic_germany;
                }
                break;
            case 2183:
                if (countryCode.equals("DK")) {
                    return isName ? R.string.denmark : R.mipmap.ic_denmark;
                }
                break;
            case 2198:
                if (countryCode.equals("DZ")) {
                    return isName ? R.string.algeria : R.mipmap.ic_algeria;
                }
                break;
            case 2206:
                if (countryCode.equals("EC")) {
                    return isName ? R.string.ecuador : R.mipmap.ic_ecuador;
                }
                break;
            case 2208:
                if (countryCode.equals("EE")) {
                    return isName ? R.string.estonia : R.mipmap.ic_estonia;
                }
                break;
            case 2210:
                if (countryCode.equals("EG")) {
                    return isName ? R.string.egypt : R.mipmap.ic_egypt;
                }
                break;
            case 2222:
                if (countryCode.equals("ES")) {
                    return isName ? R.string.spain : R.mipmap.ic_spain;
                }
                break;
            case 2243:
                if (countryCode.equals("FI")) {
                    return isName ? R.string.finland : R.mipmap.ic_finland;
                }
                break;
            case 2252:
                if (countryCode.equals("FR")) {
                    return isName ? R.string.france : R.mipmap.ic_france;
                }
                break;
            // GB uses the britain string with the ic_uk image; names need not match the code's
            // letters.
            case 2267:
                if (countryCode.equals("GB")) {
                    return isName ? R.string.britain : R.mipmap.ic_uk;
                }
                break;
            case 2270:
                if (countryCode.equals("GE")) {
                    return isName ? R.string.georgia : R.mipmap.ic_georgia;
                }
                break;
            case 2283:
                if (countryCode.equals("GR")) {
                    return isName ? R.string.greece : R.mipmap.ic_greece;
                }
                break;
            case 2285:
                if (countryCode.equals("GT")) {
                    return isName ? R.string.guatemala : R.mipmap.ic_guatemala;
                }
                break;
            case 2307:
                if (countryCode.equals("HK")) {
                    return isName ? R.string.hongkong : R.mipmap.ic_hongkong;
                }
                break;
            case 2314:
                if (countryCode.equals("HR")) {
                    return isName ? R.string.croatia : R.mipmap.ic_croatia;
                }
                break;
            case 2317:
                if (countryCode.equals("HU")) {
                    return isName ? R.string.hungary : R.mipmap.ic_hungary;
                }
                break;
            case 2331:
                if (countryCode.equals("ID")) {
                    return isName ? R.string.indonesia : R.mipmap.ic_indonesia;
                }
                break;
            case 2332:
                if (countryCode.equals("IE")) {
                    return isName ? R.string.ireland : R.mipmap.ic_ireland;
                }
                break;
            case 2339:
                if (countryCode.equals("IL")) {
                    return isName ? R.string.israel : R.mipmap.ic_israel;
                }
                break;
            case 2340:
                if (countryCode.equals("IM")) {
                    return isName ? R.string.isleofman : R.mipmap.ic_isleofman;
                }
                break;
            case 2341:
                if (countryCode.equals("IN")) {
                    return isName ? R.string.india : R.mipmap.ic_india;
                }
                break;
            case 2346:
                if (countryCode.equals("IS")) {
                    return isName ? R.string.iceland : R.mipmap.ic_iceland;
                }
                break;
            case 2347:
                if (countryCode.equals("IT")) {
                    return isName ? R.string.italy : R.mipmap.ic_italy;
                }
                break;
            case 2363:
                if (countryCode.equals("JE")) {
                    return isName ? R.string.jersey : R.mipmap.ic_jersey;
                }
                break;
            case 2374:
                if (countryCode.equals("JP")) {
                    return isName ? R.string.japan : R.mipmap.ic_japan;
                }
                break;
            case 2394:
                if (countryCode.equals("KE")) {
                    return isName ? R.string.kenya : R.mipmap.ic_kenya;
                }
                break;
            case 2396:
                if (countryCode.equals("KG")) {
                    return isName ? R.string.kyrgyzstan : R.mipmap.ic_kyrgyzstan;
                }
                break;
            case 2397:
                if (countryCode.equals("KH")) {
                    return isName ? R.string.cambodia : R.mipmap.ic_cambodia;
                }
                break;
            case 2407:
                if (countryCode.equals("KR")) {
                    return isName ? R.string.south_korea : R.mipmap.ic_korea;
                }
                break;
            case 2415:
                if (countryCode.equals("KZ")) {
                    return isName ? R.string.kazakhstan : R.mipmap.ic_kazakhstan;
                }
                break;
            case 2421:
                if (countryCode.equals("LA")) {
                    return isName ? R.string.laos : R.mipmap.ic_laos;
                }
                break;
            case 2429:
                if (countryCode.equals("LI")) {
                    return isName ? R.string.liechtenstein : R.mipmap.ic_liechtenstein;
                }
                break;
            case 2431:
                if (countryCode.equals("LK")) {
                    return isName ? R.string.sri_lanka : R.mipmap.ic_sri_lanka;
                }
                break;
            case 2440:
                if (countryCode.equals("LT")) {
                    return isName ? R.string.lithuania : R.mipmap.ic_lithuania;
                }
                break;
            case 2441:
                if (countryCode.equals("LU")) {
                    return isName ? R.string.luxembourg : R.mipmap.ic_luxembourg;
                }
                break;
            case 2442:
                if (countryCode.equals("LV")) {
                    return isName ? R.string.latvia : R.mipmap.ic_latvia;
                }
                break;
            case 2454:
                if (countryCode.equals("MC")) {
                    return isName ? R.string.monaco : R.mipmap.ic_monaco;
                }
                break;
            case 2455:
                if (countryCode.equals("MD")) {
                    return isName ? R.string.moldova : R.mipmap.ic_moldova;
                }
                break;
            case 2456:
                if (countryCode.equals("ME")) {
                    return isName ? R.string.montenegro : R.mipmap.ic_montenegro;
                }
                break;
            case 2462:
                if (countryCode.equals("MK")) {
                    return isName ? R.string.macedonia : R.mipmap.ic_macedonia;
                }
                break;
            case 2464:
                if (countryCode.equals("MM")) {
                    return isName ? R.string.myanmar : R.mipmap.ic_myanmar;
                }
                break;
            case 2465:
                if (countryCode.equals("MN")) {
                    return isName ? R.string.mongolia : R.mipmap.ic_mongolia;
                }
                break;
            case 2466:
                if (countryCode.equals("MO")) {
                    return isName ? R.string.macao : R.mipmap.ic_macao;
                }
                break;
            case 2471:
                if (countryCode.equals("MT")) {
                    return isName ? R.string.malta : R.mipmap.ic_malta;
                }
                break;
            // Same resources as the MEXICO case above.
            case 2475:
                if (countryCode.equals("MX")) {
                    return isName ? R.string.mexico : R.mipmap.ic_mexico;
                }
                break;
            case 2476:
                if (countryCode.equals("MY")) {
                    return isName ? R.string.malaysia : R.mipmap.ic_malaysia;
                }
                break;
            case 2494:
                if (countryCode.equals("NL")) {
                    return isName ? R.string.netherlands : R.mipmap.ic_netherlands;
                }
                break;
            case 2497:
                if (countryCode.equals("NO")) {
                    return isName ? R.string.norway : R.mipmap.ic_norway;
                }
                break;
            case 2498:
                if (countryCode.equals("NP")) {
                    return isName ? R.string.nepal : R.mipmap.ic_nepal;
                }
                break;
            case 2508:
                if (countryCode.equals("NZ")) {
                    return isName ? R.string.newzealand : R.mipmap.ic_new_zealand;
                }
                break;
            case 2545:
                if (countryCode.equals("PA")) {
                    return isName ? R.string.panama : R.mipmap.ic_panama;
                }
                break;
            case 2549:
                if (countryCode.equals("PE")) {
                    return isName ? R.string.peru : R.mipmap.ic_peru;
                }
                break;
            case 2552:
                if (countryCode.equals("PH")) {
                    return isName ? R.string.philippines : R.mipmap.ic_philippines;
                }
                break;
            case 2555:
                if (countryCode.equals("PK")) {
                    return isName ? R.string.pakistan : R.mipmap.ic_pakistan;
                }
                break;
            case 2556:
                if (countryCode.equals("PL")) {
                    return isName ? R.string.poland : R.mipmap.ic_poland;
                }
                break;
            case 2564:
                if (countryCode.equals("PT")) {
                    return isName ? R.string.portugal : R.mipmap.ic_portugal;
                }
                break;
            // Cases are matched independently, so their order, including RU before RS and RO, has
            // no effect.
            case 2627:
                if (countryCode.equals("RU")) {
                    return isName ? R.string.russia : R.mipmap.ic_russia;
                }
                break;
            case 2625:
                if (countryCode.equals("RS")) {
                    return isName ? R.string.serbia : R.mipmap.ic_serbia;
                }
                break;
            case 2621:
                if (countryCode.equals("RO")) {
                    return isName ? R.string.romania : R.mipmap.ic_romania;
                }
                break;
            case 2642:
                if (countryCode.equals("SE")) {
                    return isName ? R.string.sweden : R.mipmap.ic_sweden;
                }
                break;
            case 2644:
                if (countryCode.equals("SG")) {
                    return isName ? R.string.singapore : R.mipmap.ic_singapore;
                }
                break;
            case 2646:
                if (countryCode.equals("SI")) {
                    return isName ? R.string.slovenia : R.mipmap.ic_slovenia;
                }
                break;
            case 2648:
                if (countryCode.equals("SK")) {
                    return isName ? R.string.slovakia : R.mipmap.ic_slovakia;
                }
                break;
            case 2676:
                if (countryCode.equals("TH")) {
                    return isName ? R.string.thailand : R.mipmap.ic_thailand;
                }
                break;
            case 2686:
                if (countryCode.equals("TR")) {
                    return isName ? R.string.turkey : R.mipmap.ic_turkey;
                }
                break;
            case 2718:
                if (countryCode.equals("US")) {
                    return isName ? R.string.america : R.mipmap.ic_america;
                }
                break;
            case 2700:
                if (countryCode.equals("UA")) {
                    return isName ? R.string.ukraine : R.mipmap.ic_ukraine;
                }
                break;
            case 2724:
                if (countryCode.equals("UY")) {
                    return isName ? R.string.uruguay : R.mipmap.ic_uruguay;
                }
                break;
            case 2725:
                if (countryCode.equals("UZ")) {
                    return isName ? R.string.uzbekistan : R.mipmap.ic_uzbekistan;
                }
                break;
            case 2735:
                if (countryCode.equals("VE")) {
                    return isName ? R.string.venezuela : R.mipmap.ic_venezuela;
                }
                break;
            case 2744:
                if (countryCode.equals("VN")) {
                    return isName ? R.string.vietnam : R.mipmap.ic_vietnam;
                }
                break;
            case 2855:
                if (countryCode.equals("ZA")) {
                    return isName ? R.string.south_africa : R.mipmap.ic_south_africa;
                }
                break;
            case 2691:
                // Only a name is provided for TW; no flag icon.
                if (countryCode.equals("TW") && isName) {
                    // With isName false this branch falls to the break and then to -1, so
                    // getCountryFlag() shows the default flag for TW.
                    return R.string.taiwan;
                }
                break;
            // The remaining keys are whole words rather than two-letter codes; a caller's "game"
            // reaches the GAME case after uppercasing.
            case 73725445:
                if (countryCode.equals("MUSIC")) {
                    return isName ? R.string.multimedia : R.mipmap.icon_video_music;
                }
                break;
            case 2166380:
                if (countryCode.equals("FREE")) {
                    return isName ? R.string.free_server : R.mipmap.ic_free_server;
                }
                break;
            case 2180082:
                if (countryCode.equals("GAME")) {
                    return isName ? R.string.game : R.mipmap.icon_game;
                }
                break;
            // The only entry whose image is a drawable rather than a mipmap; as the last case, it
            // needs no break.
            case 79011241:
                if (countryCode.equals("SMART")) {
                    return isName ? R.string.optimal_location : R.drawable.ic_smart_server;
                }
        }

        // Reached when no case matches, when a hash matches but equals fails, and for TW when
        // isName is false.
        return -1;
    }

}
