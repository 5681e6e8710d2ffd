package app.vpn.proxy.core.home.model

/** The server list the app holds, by the country it was fetched for. */
class CountryCache private constructor() {
    class Cache(val country: String?)

    @Volatile
    private var cache = Cache(null)

    fun getCache() = cache

    fun setCountry(country: String?) {
        cache = Cache(country)
    }

    companion object {
        @JvmField
        val countryCache = CountryCache()
    }
}
