package com.tools.proxy.free.connect.api.entity

import org.json.JSONObject

/** The upgrade answer: whether a newer version exists, whether it is forced, and its notes. */
class UpgradeInfo(
    val hasUpdate: Boolean,
    /** "force" when the upgrade may not be skipped. */
    val update: String?,
    val contents: List<Content>
) {
    class Content(val title: String, val content: String)

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): UpgradeInfo {
            val array = json.optJSONArray("contents")
            val contents = (0 until (array?.length() ?: 0)).map {
                val item = array!!.getJSONObject(it)
                Content(item.optString("title"), item.optString("content"))
            }
            return UpgradeInfo(
                json.optBoolean("has_update"),
                json.optString("update").ifEmpty { null },
                contents
            )
        }
    }
}
