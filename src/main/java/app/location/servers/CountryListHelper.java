/*
 * Turns the server JSON into CountryMode lists for the location screen and tracks which server is
 * selected. loadSelectedServer reads the persisted "code^city^tag" string into three static
 * fields. parseCountries and createSmartMode then compare each item they build against those
 * fields to set its selected flag, so the load should run first for the flags to match the saved
 * choice. parseCountries has two paths: the "special" and "special_incentive" keys hold named
 * groups whose servers are relabelled under a group code, and any other key holds plain countries
 * with cities. Both paths build cities through parseCity and drop items with isFilteredTag and
 * isFilteredTags.
 */
package app.location.servers;

import com.freevpn.fast.unlimited.proxy.R;
import com.tools.proxy.free.base.APP;
import com.tools.proxy.free.location.item.CountryMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.config.AppConfig;
import app.config2.ProfileConfig;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import common.config.ConfigStore;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CountryListHelper {
    /**
     * Shared instance; the methods keep no per-instance state, only the static selection fields
     * below.
     */
    public static final CountryListHelper INSTANCE = new CountryListHelper();
    /**
     * The parse methods read these three fields. Each starts as an empty string until
     * loadSelectedServer sets it. A city counts as selected only when its parent code, city name
     * and tag equal these three values.
     */
    public static String selectedCountryCode = "";
    public static String selectedCityName = "";
    public static String selectedTag = "";

    /**
     * Builds the pseudo-country for automatic choice: code "SMART", special, belong type "all",
     * and one smart city with the same localized name. It is marked selected when the stored code
     * is "SMART", which loadSelectedServer sets when nothing was saved.
     */
    @NotNull
    public final CountryMode createSmartMode() {
        CountryMode smartCountry = new CountryMode();
        String smartName = APP.getAppContext().getString(R.string.optimal_location);
        Intrinsics.checkExpressionValueIsNotNull(smartName, "smartNameID");
        smartCountry.setCountryName(smartName);
        smartCountry.setCountryCode("SMART");
        smartCountry.setSpecial(true);
        smartCountry.setBelongType("all");
        CountryMode.CityMode smartCity = new CountryMode.CityMode();
        String smartCityName = APP.getAppContext().getString(R.string.optimal_location);
        Intrinsics.checkExpressionValueIsNotNull(smartCityName, "smartNameID");
        smartCity.setCityName(smartCityName);
        smartCity.setSmart(true);
        smartCity.setSpecial(true);

        // No city list is set here; the single city stored as onlyOneCity is what
        // ServerSelectListener selects when this row is clicked.
        smartCountry.setOnlyOneCity(smartCity);
        smartCountry.setSelected(Intrinsics.areEqual((Object) selectedCountryCode, (Object) "SMART"));
        return smartCountry;
    }

    /** Restores the persisted selected server (parent^city^tag) or falls back to smart. */
    public final void loadSelectedServer() {
        // Selection is stored as "code^city^tag".
        String hostCity = ProfileConfig.getInstance().getString("current_selected_server", (String) null);
        ConfigStore store = ProfileConfig.getInstance();
        String saved = store.getString("current_selected_server", (String) null);
        // For example, "FR^Paris^free" splits into [FR, Paris, free]; a missing value gives null
        // instead of a list.
        List split = saved != null ? StringsKt.split(saved, new String[]{"^"}, false, 0) : null;
        boolean empty = (split == null || split.isEmpty()) ? true : false;
        // With nothing saved, the smart location becomes the choice; selectedCityName and
        // selectedTag keep their earlier values.
        if (hostCity == null || empty) {
            selectedCountryCode = "SMART";
            return;
        }
        // Only a three-part value is applied; "FR^Paris" has two parts and goes to the else
        // branch.
        if (split.size() == 3) {
            selectedCountryCode = (String) split.get(0);
            selectedCityName = (String) split.get(1);
            selectedTag = (String) split.get(2);
        } else {
            // The code is cleared so that no country, including SMART, matches; city and tag keep
            // whatever they held before.
            selectedCountryCode = "";
        }
    }

    /**
     * Reads the array under the key given by type from jsonStr and returns the CountryMode entries
     * left after filtering; a missing or non-array key gives an empty list. When showLimit or
     * showFree is on, isFilteredTag filters "limit" or "free" servers, and those words are removed
     * from country tag lists. Malformed JSON is passed through rethrow to the caller unchecked.
     */
    @NotNull
    public final ArrayList<CountryMode> parseCountries(@NotNull String type, @NotNull String jsonStr, boolean showLimit, boolean showFree) {
        try {
            if (type == null) {
                Intrinsics.checkNotNullParameter(null, "type");
                throw null;
            } else if (jsonStr == null) {
                Intrinsics.checkNotNullParameter(null, "jsonStr");
                throw null;
            }
            JSONObject json = new JSONObject(jsonStr);
            // The two group keys take the special path; every other key is parsed as plain
            // countries further down.
            if (Intrinsics.areEqual((Object) type, (Object) "special") || Intrinsics.areEqual((Object) type, (Object) "special_incentive")) {
                JSONArray groupsJson = json.optJSONArray(type);
                if (groupsJson != null) {
                    int length = groupsJson.length();
                    ArrayList<CountryMode> result = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        // Array entries that are not JSON objects are skipped.
                        Object obj = groupsJson.get(i);
                        if (!(obj instanceof JSONObject)) {
                            obj = null;
                        }
                        JSONObject groupJson = (JSONObject) obj;
                        if (groupJson != null) {
                            // Each key of a group object is one group name. Its value is an array
                            // of special servers, and all of them feed one CountryMode.
                            JSONArray names = groupJson.names();
                            if (names != null) {
                                int length2 = names.length();
                                for (int j = 0; j < length2; j++) {
                                    String name = names.optString(j);
                                    Intrinsics.checkExpressionValueIsNotNull(name, "name");
                                    JSONArray specialServersJson = groupJson.optJSONArray(name);
                                    // optJSONArray gives null when the value is not an array, and
                                    // this check then throws.
                                    Intrinsics.checkExpressionValueIsNotNull(specialServersJson, "json.optJSONArray(name)");
                                    CountryMode modal = new CountryMode();
                                    modal.setSpecial(true);
                                    ArrayList<CountryMode.CityMode> cities = new ArrayList<>();
                                    int length3 = specialServersJson.length();
                                    for (int k = 0; k < length3; k++) {
                                        JSONObject specialServer = specialServersJson.optJSONObject(k);
                                        if (specialServer != null) {
                                            JSONArray serversJson = specialServer.optJSONArray("cities");
                                            if (serversJson != null) {
                                                Locale locale = Locale.ENGLISH;
                                                Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
                                                // Lower-casing with Locale.ENGLISH keeps the match
                                                // independent of the device locale, where letters
                                                // such as "I" can lower-case differently.
                                                String lowerCase = name.toLowerCase(locale);
                                                Intrinsics.checkExpressionValueIsNotNull(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
                                                // Switch on the lower-cased name: hash codes of "game" and "video".
                                                int hashCode = lowerCase.hashCode();
                                                String str;
                                                // Only the names "game" and "video", in any letter
                                                // case, are swapped for fixed upper-case codes; any
                                                // other group name becomes the code unchanged. The
                                                // hash is compared first, and equals confirms the
                                                // string.
                                                if (hashCode != 3165170) {
                                                    if (hashCode == 112202875 && lowerCase.equals("video")) {
                                                        str = "MUSIC";
                                                    } else {
                                                        str = name;
                                                    }
                                                } else if (lowerCase.equals("game")) {
                                                    str = "GAME";
                                                } else {
                                                    str = name;
                                                }
                                                // The code is set again for every special server,
                                                // always to the same value, because str depends only
                                                // on the group name.
                                                modal.setCountryCode(str);
                                                modal.setCountryName(AppConfig.instance.getCountryName(APP.getAppContext(), modal.getCountryCode()));
                                                // optString returns an empty string for absent keys,
                                                // so these three values are never null.
                                                String modelSpecialName = specialServer.optString("name");
                                                JSONArray tagsModel = specialServer.optJSONArray("tags");
                                                String countryCode = specialServer.optString("country_code");
                                                int length4 = serversJson.length();
                                                for (int c = 0; c < length4; c++) {
                                                    JSONObject item = serversJson.optJSONObject(c);
                                                    if (item != null) {
                                                        CountryMode.CityMode cityModel = parseCity(item);
                                                        if (!isFilteredTag(showLimit, showFree, cityModel.getTag())) {
                                                            // In a group, the parent is the group code, the
                                                            // country name becomes the server's own city name,
                                                            // and the city name becomes the special server's
                                                            // name. The selection test below therefore needs the
                                                            // saved city to be that special name.
                                                            cityModel.setParentCode(modal.getCountryCode());
                                                            cityModel.setCountryName(cityModel.getCityName());
                                                            Intrinsics.checkExpressionValueIsNotNull(modelSpecialName, "specialName");
                                                            cityModel.setCityName(modelSpecialName);
                                                            cityModel.setBelongType(type);
                                                            cityModel.setSpecial(true);
                                                            Intrinsics.checkExpressionValueIsNotNull(countryCode, "countryCode");
                                                            cityModel.setCountryCode(countryCode);
                                                            cities.add(cityModel);
                                                            boolean selected = Intrinsics.areEqual((Object) cityModel.getParentCode(), (Object) selectedCountryCode)
                                                                    && Intrinsics.areEqual((Object) cityModel.getCityName(), (Object) selectedCityName)
                                                                    && Intrinsics.areEqual((Object) cityModel.getTag(), (Object) selectedTag);
                                                            // The OR keeps the group selected once any city has
                                                            // matched, so a later city that does not match
                                                            // cannot clear it.
                                                            modal.setSelected(selected || modal.isSelected());
                                                            cityModel.setSelected(selected);
                                                        }
                                                    }
                                                }
                                                // Tags from every special server are appended to one
                                                // list, so duplicates are kept. remove drops only
                                                // the first occurrence of "limit" or "free" in each
                                                // server's list.
                                                if (tagsModel != null) {
                                                    ArrayList<String> tagSetModel = parseTags(tagsModel);
                                                    if (showLimit) {
                                                        tagSetModel.remove("limit");
                                                    }
                                                    if (showFree) {
                                                        tagSetModel.remove("free");
                                                    }
                                                    if (modal.getTags() == null) {
                                                        modal.setTags(tagSetModel);
                                                    } else {
                                                        ArrayList<String> tags = modal.getTags();
                                                        if (tags != null) {
                                                            tags.addAll(tagSetModel);
                                                        } else {
                                                            Intrinsics.throwNpe();
                                                            throw null;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // A group is kept only if at least one city passed the filter
                                    // and isFilteredTags accepts its tags. If getTags returns
                                    // null, the group is rejected.
                                    modal.setCityList(cities);
                                    List<CountryMode.CityMode> cityList = modal.getCityList();
                                    boolean empty = cityList != null ? cityList.isEmpty() : true;
                                    if (!isFilteredTags(showLimit, showFree, modal.getTags()) && !empty) {
                                        result.add(modal);
                                    }
                                }
                            }
                        }
                    }
                    return result;
                }
                // The group key is absent or is not an array.
                return new ArrayList<>();
            }
            // Plain countries: each array object is one country with its own "cities" array.
            JSONArray countriesJson = json.optJSONArray(type);
            if (countriesJson != null) {
                ArrayList<CountryMode> arrayList2 = new ArrayList<>();
                int length = countriesJson.length();
                for (int i = 0; i < length; i++) {
                    JSONObject countryJson = countriesJson.optJSONObject(i);
                    if (countryJson != null) {
                        CountryMode modal = new CountryMode();
                        modal.setBelongType(type);
                        // optString returns an empty string for absent keys, so a country without
                        // "country_code" gets an empty code.
                        String countryCode = countryJson.optString("country_code");
                        String countryName = countryJson.optString("name");
                        String preIcon = countryJson.optString("pre_img");
                        String postIcon = countryJson.optString("post_img");
                        JSONArray tagsModel = countryJson.optJSONArray("tags");
                        JSONArray serversJson = countryJson.optJSONArray("cities");
                        // A country with no "cities" array is skipped entirely.
                        if (serversJson != null) {
                            ArrayList<CountryMode.CityMode> cities = new ArrayList<>();
                            int length2 = serversJson.length();
                            for (int j = 0; j < length2; j++) {
                                JSONObject cityJson = serversJson.optJSONObject(j);
                                if (cityJson != null) {
                                    CountryMode.CityMode cityModel = parseCity(cityJson);
                                    // Cities whose tag is filtered are skipped before any field is
                                    // set on them.
                                    if (!isFilteredTag(showLimit, showFree, cityModel.getTag())) {
                                        Intrinsics.checkExpressionValueIsNotNull(countryName, "countryName");
                                        cityModel.setCountryName(countryName);
                                        cityModel.setBelongType(type);
                                        cityModel.setSpecial(false);
                                        Intrinsics.checkExpressionValueIsNotNull(countryCode, "countryCode");
                                        cityModel.setCountryCode(countryCode);
                                        // For plain countries, the parent code and the country
                                        // code are both the country's code, so a saved selection
                                        // stores that code first.
                                        cityModel.setParentCode(countryCode);
                                        boolean selected = Intrinsics.areEqual((Object) cityModel.getParentCode(), (Object) selectedCountryCode)
                                                && Intrinsics.areEqual((Object) cityModel.getCityName(), (Object) selectedCityName)
                                                && Intrinsics.areEqual((Object) cityModel.getTag(), (Object) selectedTag);
                                        modal.setSelected(selected || modal.isSelected());
                                        cityModel.setSelected(selected);
                                        cities.add(cityModel);
                                    }
                                }
                            }
                            Intrinsics.checkExpressionValueIsNotNull(countryCode, "countryCode");
                            modal.setCountryCode(countryCode);
                            Intrinsics.checkExpressionValueIsNotNull(countryName, "countryName");
                            modal.setCountryName(countryName);
                            Intrinsics.checkExpressionValueIsNotNull(preIcon, "preIcon");
                            modal.setPreIconUrl(preIcon);
                            Intrinsics.checkExpressionValueIsNotNull(postIcon, "postIcon");
                            modal.setPostIconUrl(postIcon);
                            modal.setCityList(cities);
                            modal.setSpecial(false);
                            // onlyOneCity is set only when exactly one city survived;
                            // ServerSelectListener uses it to select such a country with one
                            // click.
                            if (cities.size() == 1) {
                                modal.setOnlyOneCity(cities.get(0));
                            }
                            // Unlike groups, a country's tag list is replaced here, not appended
                            // to.
                            if (tagsModel != null) {
                                ArrayList<String> tagSetModel = parseTags(tagsModel);
                                if (showLimit) {
                                    tagSetModel.remove("limit");
                                }
                                if (showFree) {
                                    tagSetModel.remove("free");
                                }
                                modal.setTags(tagSetModel);
                            }
                            // The country is kept only if it has at least one city and its tags
                            // pass isFilteredTags.
                            if (!isFilteredTags(showLimit, showFree, modal.getTags()) && !cities.isEmpty()) {
                                arrayList2.add(modal);
                            }
                        }
                    }
                }
                return arrayList2;
            }
            return new ArrayList<>();
        } catch (Throwable thrown) {
            // JSON errors reach the caller unchanged and are not declared.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns true when a city should be hidden. With both flags off, nothing is hidden. With
     * either flag on, an empty tag is hidden, and "free" or "limit" is hidden when its own flag is
     * on. With showFree=true: "free" gives true, "" gives true, and "limit" and "premium" give
     * false.
     */
    public final boolean isFilteredTag(boolean showLimit, boolean showFree, String tag) {
        if (!(showLimit || showFree)) {
            return false;
        } else if (tag.length() == 0) {
            return true;
        } else if ((showFree && Intrinsics.areEqual((Object) tag, (Object) "free")) || (showLimit && Intrinsics.areEqual((Object) tag, (Object) "limit"))) {
            return true;
        }
        return false;
    }

    /**
     * A null list always rejects. Otherwise it rejects only when the list has exactly one element
     * that is "limit" with showLimit on, or "free" with showFree on. With showFree=true, ["free"]
     * gives true and ["free","premium"] gives false.
     */
    public final boolean isFilteredTags(boolean showLimit, boolean showFree, ArrayList<String> tags) {
        if (tags == null) {
            return true;
        }
        return showLimit && tags.size() == 1 && Intrinsics.areEqual((Object) tags.get(0), (Object) "limit") ||
                showFree && tags.size() == 1 && Intrinsics.areEqual((Object) tags.get(0), (Object) "free");
    }

    /**
     * Builds one CityMode from a server object: uuid, "name" as city name, "origin_name" as action
     * name, both icon URLs, and the "ip" strings when that array exists. String fields come from
     * optString, so absent keys give empty strings. Callers set the parent, country and selection
     * fields afterwards.
     */
    public final CountryMode.CityMode parseCity(JSONObject cityObject) {
        CountryMode.CityMode cityModel = new CountryMode.CityMode();
        JSONArray ipsModel = cityObject.optJSONArray("ip");
        JSONArray tagsModel = cityObject.optJSONArray("tags");
        String uuid = cityObject.optString("uuid");
        Intrinsics.checkExpressionValueIsNotNull(uuid, "cityObject.optString(\"uuid\")");
        cityModel.setUuid(uuid);
        String dependencyBuildName = cityObject.optString("name");
        Intrinsics.checkExpressionValueIsNotNull(dependencyBuildName, "cityObject.optString(\"name\")");
        cityModel.setCityName(dependencyBuildName);
        String region = cityObject.optString("origin_name");
        Intrinsics.checkExpressionValueIsNotNull(region, "cityObject.optString(\"origin_name\")");
        cityModel.setActionName(region);
        String preImg = cityObject.optString("pre_img");
        Intrinsics.checkExpressionValueIsNotNull(preImg, "cityObject.optString(\"pre_img\")");
        cityModel.setPreIconUrl(preImg);
        String postImg = cityObject.optString("post_img");
        Intrinsics.checkExpressionValueIsNotNull(postImg, "cityObject.optString(\"post_img\")");
        cityModel.setPostIconUrl(postImg);
        if (ipsModel != null) {
            ArrayList<String> ips = new ArrayList<>();
            int length3 = ipsModel.length();
            for (int i = 0; i < length3; i++) {
                ips.add(ipsModel.optString(i));
            }
            cityModel.setIpList(ips);
        }
        if (tagsModel != null) {
            ArrayList<String> tags = parseTags(tagsModel);
            String tag;
            // The tag is the single tag when there is exactly one, and "premium" otherwise.
            // ["free"] gives "free", while ["free","limit"] and [] give "premium". Without a
            // "tags" array, setTag is never called.
            if (tags.size() == 1) {
                tag = tags.get(0);
                Intrinsics.checkExpressionValueIsNotNull(tag, "tags[0]");
            } else {
                tag = "premium";
            }
            cityModel.setTag(tag);
        }

        return cityModel;
    }

    /**
     * Copies each element as a string, in array order; an empty array gives an empty list.
     */
    public final ArrayList<String> parseTags(JSONArray array) {
        ArrayList<String> tagSetModel = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            tagSetModel.add(array.optString(i));
        }
        return tagSetModel;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call in parseCountries, T is inferred as RuntimeException, so a checked
        // JSONException passes without a throws clause. The declared return type only lets the
        // caller write throw.
        throw (T) thrown;
    }
}
