package app.vpn.network

/** Values of the current connect kept in memory, such as its forced-failure draw. */
object NetworkCache {
    @JvmField val instance = this
    val map = HashMap<String, Any>()
}
