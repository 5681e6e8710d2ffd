package app.vpn.proxy.core.home.model

/** The server list the app holds, by the country it was fetched for. */
class CountryCache private constructor() {
    class Cache(val country: String?)

    private val cache = Cache(null)

    fun getCache() = cache

    companion object {
        @JvmField
        val countryCache = CountryCache()
    }
}
