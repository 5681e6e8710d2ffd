package app.ping

/** One address of the speed test, and its round trip in milliseconds once measured. */
data class PingResult(val ip: String, var delay: Int = -1)
