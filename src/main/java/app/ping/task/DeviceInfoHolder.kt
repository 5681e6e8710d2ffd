package app.ping.task

import app.ping.PingResult
import java.net.InetAddress
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The speed test's ping engine: it measures each address's round trip in the background, hands
 * each result on as it comes, then all of them once every address is done. An address that does
 * not answer within the timeout gets the delay 99999.
 */
class DeviceInfoHolder private constructor() {
    companion object {
        private const val TIMEOUT_MS = 3000

        private val shared by lazy { DeviceInfoHolder() }

        @JvmStatic
        fun getInstance(): DeviceInfoHolder = shared
    }

    fun pingAll(targets: List<PingResult>, onEnqueue: (PingResult) -> Unit, onFinish: (List<*>) -> Unit) {
        val pool = Executors.newFixedThreadPool(4)
        targets.forEach { target ->
            pool.execute {
                val start = System.nanoTime()
                val reachable = try {
                    InetAddress.getByName(target.ip).isReachable(TIMEOUT_MS)
                } catch (e: Exception) {
                    false
                }
                target.delay = if (reachable) TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start).toInt() else 99999
                onEnqueue(target)
            }
        }
        pool.shutdown()
        Thread {
            pool.awaitTermination(TIMEOUT_MS * 2L * (targets.size + 1), TimeUnit.MILLISECONDS)
            onFinish(targets)
        }.start()
    }
}
