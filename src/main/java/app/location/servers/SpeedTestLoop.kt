/*
 * Consumes queued ping results until the finish step or a stop sets its flag, turning each delay
 * into a scaled speed and folding it into the matching cities and countries as minimums. Rows are
 * queued for the view once every IP of a city, and then every city of a country, has reported.
 */
package app.location.servers

import kotlinx.coroutines.CoroutineScope
import kotlin.math.min

internal fun CoroutineScope.runSpeedTestLoop(presenter: ServersPresenter) {
    speedLoop@ while (!presenter.mTestingSpeedTest.get() && !presenter.mStopTest.get()) {
        // An empty queue gives null, so the loop goes back to checking its two flags.
        val result = presenter.mTask.poll() ?: continue
        val ip = result.ip
        val delay = result.delay
        presenter.mNewRawIpToSpeed[ip] = delay
        // The IP's key chooses the ratio: a delay of 300 with a ratio of 2 becomes 150 ms.
        val divisor = when (presenter.mNewRawIpToKey[ip]) {
            "limit" -> presenter.mSpeedRatioFirst
            "free" -> presenter.mSpeedRatioSecond
            else -> presenter.mSpeedRatio
        }
        val speedMs = (delay / divisor).toInt()
        // A stop during the scaling drops this result before any city or country speed changes.
        if (presenter.mStopTest.get()) continue

        var processed = false
        val countryCount = presenter.countryModes.size
        for (countryIdx in 0 until countryCount) {
            if (processed) break
            val country = presenter.countryModes[countryIdx]
            val cities = country.cityList ?: continue
            for (city in cities) {
                if (processed) break
                val cityIps = city.ipList ?: continue
                for (cityIp in cityIps) {
                    if (ip != cityIp) continue
                    // Only IPs absent from arrayList end the search after this city; listed ones
                    // go on to later cities.
                    if (!presenter.arrayList.contains(ip)) {
                        processed = true
                    }
                    city.dirtySpeedMs?.add(ip)
                    // Speeds only fall: a city keeps its fastest IP, a country its fastest city.
                    city.speedMs = min(city.speedMs, speedMs)
                    country.speedMs = min(country.speedMs, city.speedMs)
                    val cityKey = presenter.cityKey(city)
                    val countryKey = presenter.countryKey(country)
                    presenter.mLastSpeedMap[cityKey] = city.speedMs
                    presenter.mLastSpeedMap[countryKey] = country.speedMs
                    if (city.isSpecial) {
                        "$cityKey-$countryKey Speed IP:$ip duration:$speedMs"
                    }
                    if (city.dirtySpeedMs?.size == city.ipList?.size) {
                        country.dirtySpeedList?.add(ip)
                        // The row's country code, name and speed, the three values the view reads.
                        presenter.enqueueAction(unnamed.ConfigBuilderAction(0, listOf(country.countryCode, city.cityName, city.speedMs.toString())))
                        if (country.dirtySpeedList?.size == country.cityList?.size) {
                            presenter.enqueueAction(unnamed.ConfigBuilderAction(0, listOf(country.countryCode, country.countryName, country.speedMs.toString())))
                        }
                    } else {
                        // City still has untested IPs: its rows wait for a later result, and a
                        // repeated IP goes on to the other cities that share it
                        continue
                    }
                }
            }
        }
    }
    // Reached once either flag is set.
    presenter.onSearch("while Done!")
}
