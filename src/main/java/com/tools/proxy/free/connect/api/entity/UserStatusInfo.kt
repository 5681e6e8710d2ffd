/*
 * Models a user-status reply parsed by Gson, extending BaseResult. The @SerializedName keys map
 * snake_case JSON onto the Kotlin names. Expiry, the previous user type and the active devices
 * arrive as nested objects held by the inner classes below.
 */
package com.tools.proxy.free.connect.api.entity

import com.google.gson.annotations.SerializedName

class UserStatusInfo : BaseResult() {

    @SerializedName("ignore_region")
    var ignoreRegion = false
    var type: String? = null
    var token: String? = null
    var email: String ? = null
    @SerializedName("email_is_null") var isEmailNull: Boolean = false
    /**
     * Stays null when the reply has no expire_time object, so readers must null-check it before
     * using timeStamp or presentDays.
     */
    @SerializedName("expire_time") var expiredInfo: ExpiredInfo? = null
    @SerializedName("pre_user_type") var lastInfo: LastInfo? = null
    @SerializedName("vip_level") var vipLevel: String? = null
    /**
     * Starts as an empty list rather than null, so iterating it is safe even before a parse fills
     * it.
     */
    @SerializedName("active_devices") var activeDeviceList:List<Device> = ArrayList()


    inner class ExpiredInfo {
        @SerializedName("timestamp") var timeStamp: Long = -1
        @SerializedName("extend") var presentDays: Int = 0
        @SerializedName("utc_ts") var curTime: Long = 0
    }

    inner class LastInfo {
        var type : String ?  =null
        @SerializedName("expire_time") val expiredTime: Long = -1
    }
    inner class Device{
        @SerializedName("dev_id")
        var devID: String = ""
        var name: String = ""
    }
}
