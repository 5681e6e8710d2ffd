package app.location.servers

class FinishCallback(
    private val presenter: ServersPresenter,
    private val callback: (Boolean) -> Unit
) : (List<*>) -> Unit {
    override fun invoke(ignored: List<*>) {
        if (presenter.cancelled.get()) {
            callback(false)
        } else {
            // Setting testing ends runSpeedTestLoop, so no late result changes the speeds below.
            presenter.testing.set(true)
            for (country in presenter.countryModes) {
                // A speed still at defaultSpeedMs got no result and is reported as timeoutMs.
                if (country.speedMs == presenter.defaultSpeedMs) {
                    country.speedMs = presenter.timeoutMs
                }
                val cities = country.cityList ?: continue
                for (city in cities) {
                    if (city.speedMs == presenter.defaultSpeedMs) {
                        city.speedMs = presenter.timeoutMs
                    }
                }
            }
            // Same replacement here so stored speeds match the lists.
            for ((key, value) in presenter.speedMsByKey.entries) {
                if (value.toInt() == presenter.defaultSpeedMs) {
                    presenter.speedMsByKey[key] = presenter.timeoutMs
                }
            }
            presenter.startSpeedTests()
            callback(true)
        }
    }
}
