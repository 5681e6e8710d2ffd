package core.library.vpn.data.node

/**
 * The server a connect answer hands out: where it is, the proxy account on it, and the URLs of the
 * connection's heartbeat and stop report.
 */
data class ProxyNode(
    val serverName: String,
    val countryCode: String,
    val city: String,
    val ip: String,
    val port: Int,
    val password: String,
    val method: String,
    val token: String? = null,
    val heartbeatUrl: String? = null,
    val stopUrl: String? = null,
    val specialFlag: String? = null
) {
    /** The address that lookups about this connection (such as the IP page's) are made for. */
    val path: String? get() = ip
}
