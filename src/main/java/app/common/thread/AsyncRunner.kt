package app.common.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs blocking work of the API client off the main thread. */
object AsyncRunner {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(task: () -> Unit) {
        executor.execute(task)
    }
}
