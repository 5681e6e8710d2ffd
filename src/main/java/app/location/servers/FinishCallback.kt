/*
 * Runs when pinging finishes: unless stopped, it waits for queued results to drain, marks every
 * country, city and saved speed still unknown as timed out, then starts speed tests and reports
 * true.
 */
package app.location.servers

class FinishCallback(
    private val presenter: ServersPresenter,
    private val callback: (Boolean) -> Unit
) : (List<*>) -> Unit {
    override fun invoke(ignored: List<*>) {
        if (presenter.mStopTest.get()) {
            callback(false)
        } else {
            // The results already queued are consumed first; then setting testing ends
            // runSpeedTestLoop, so no late result changes the speeds below.
            while (presenter.mTask.isNotEmpty() && !presenter.mStopTest.get()) Thread.sleep(10)
            presenter.mTestingSpeedTest.set(true)
            // A country without a city list still gets its own speed updated, but it has no cities
            // to visit.
            for (country in presenter.countryModes) {
                if (country.speedMs == presenter.DEFAULT_UNKNOWN_SPEED) {
                    country.speedMs = presenter.TIMEOUT
                }
                val cities = country.cityList ?: continue
                for (city in cities) {
                    if (city.speedMs == presenter.DEFAULT_UNKNOWN_SPEED) {
                        city.speedMs = presenter.TIMEOUT
                    }
                }
            }
            for ((key, value) in presenter.mLastSpeedMap.entries) {
                if (value.toInt() == presenter.DEFAULT_UNKNOWN_SPEED) {
                    presenter.mLastSpeedMap[key] = presenter.TIMEOUT
                }
            }
            // Reached only after every unknown speed became TIMEOUT, so the next stage sees no
            // unknown entries.
            presenter.startSpeedTests()
            callback(true)
        }
    }
}
