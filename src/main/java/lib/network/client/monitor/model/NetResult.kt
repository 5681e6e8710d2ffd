package lib.network.client.monitor.model

/** One finished request of the app's HTTP client, as the result filters see it. */
data class NetResult(
    var url: String? = null,
    var method: String? = null,
    var headers: String? = null,
    var reqBody: String? = null,
    var code: Int? = null,
    var body: String? = null,
    var key: String? = null,
    var error: Exception? = null,
    var costMs: Long = 0,
    var isLocal: Boolean = false
)
