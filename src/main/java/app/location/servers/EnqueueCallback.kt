/*
 * Queues each ping result on the presenter for the speed loop; once testing is stopped it reports
 * false instead.
 */
package app.location.servers

import app.ping.PingResult

class EnqueueCallback(
    private val presenter: ServersPresenter,
    private val callback: (Boolean) -> Unit
) : (PingResult) -> Unit {
    override fun invoke(result: PingResult) {
        if (presenter.mStopTest.get()) {
            callback(false)
        } else {
            presenter.mTask.offer(result)
        }
    }
}
