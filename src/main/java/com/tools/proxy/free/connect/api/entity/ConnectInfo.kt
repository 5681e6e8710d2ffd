package com.tools.proxy.free.connect.api.entity

/** The backend's connect choices. */
class ConnectInfo {
    /** One server the app may connect to. */
    class OptionInfo(
        val id: String,
        val ip: String,
        val countryCode: String,
        val cityName: String
    )
}
