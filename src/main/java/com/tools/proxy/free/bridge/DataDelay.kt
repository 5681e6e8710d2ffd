/*
 * Holds one record that Gson maps to or from JSON, with SerializedName giving the snake_case keys;
 * @Keep stops shrinking from renaming fields, and the initial values stay when a key is absent.
 */
package com.tools.proxy.free.bridge

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
class DataDelay {
    @SerializedName("check_domain")
    var checkDomain: ArrayList<String>? = null
    var selected: Int = 0
    @SerializedName("ss_ip")
    var ssIp: String = ""
    @SerializedName("used_ts")
    var usedTs: Long = 99999
    var model: String = "icmp"
    @SerializedName("ss_domain")
    var ssDomain: String = ""

    @SerializedName("auth_code")
    var authCode: Int = -1
    @SerializedName("auth_used_ts")
    var authUsedTime: Long = -1
}
