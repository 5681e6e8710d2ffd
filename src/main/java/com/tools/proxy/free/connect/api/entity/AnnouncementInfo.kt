package com.tools.proxy.free.connect.api.entity

import com.google.gson.Gson
import org.json.JSONArray

/** An announcement; udpateTime is its id, so each one shows once. */
class AnnouncementInfo {
    var udpateTime: String? = null
    var title: String? = null
    var content: String? = null
    var btnInfo: BtnInfo? = null

    class BtnInfo {
        var text: String? = null
        var link: String? = null
    }

    companion object {
        /** The first announcement of the answer's "content" array, or null when it has none. */
        @JvmStatic
        fun fromJson(array: JSONArray): AnnouncementInfo? =
            if (array.length() == 0) null else Gson().fromJson(array.getJSONObject(0).toString(), AnnouncementInfo::class.java)
    }
}
