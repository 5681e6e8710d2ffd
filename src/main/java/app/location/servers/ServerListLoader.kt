/*
 * Resets the presenter's speed state and starts pinging every server IP. Each country and city is
 * set to DEFAULT_UNKNOWN_SPEED in both the model and mLastSpeedMap. IPs are collected into an
 * IP-to-city-tag map, and one PingResult per distinct IP goes to DeviceInfoHolder.pingAll, whose
 * enqueue and finish callbacks share one ServersRefreshAction. A GlobalScope coroutine then runs
 * runSpeedTestLoop on the same presenter.
 */
package app.location.servers

import app.ping.PingResult
import app.ping.task.DeviceInfoHolder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ServersRefreshAction

 class ServerListLoader(val parent: StartSpeedTestAction) : (ServersPresenter) -> Unit {
        override fun invoke(presenter: ServersPresenter) {
            val emitter = ServersRefreshAction(0, this)
            presenter.mStopTest.set(false)
            presenter.mTestingSpeedTest.set(false)
            presenter.mNewRawIpToKey.clear()
            presenter.mTask.clear()

            val defaultSpeed = presenter.DEFAULT_UNKNOWN_SPEED

            val ipToTag = HashMap<String, String>()
            presenter.countryModes.forEach { item ->
                presenter.mLastSpeedMap[presenter.countryKey(item)] = defaultSpeed
                item.speedMs = defaultSpeed
                item.dirtySpeedList = arrayListOf()
                item.cityList?.forEach { city ->
                    presenter.mLastSpeedMap[presenter.cityKey(city)] = defaultSpeed
                    city.speedMs = defaultSpeed
                    city.dirtySpeedMs = arrayListOf()
                    city.ipList?.forEach { ip ->
                        if (ipToTag.containsKey(ip)) presenter.arrayList.add(ip)
                        ipToTag[ip] = city.tag
                        presenter.mNewRawIpToSpeed[ip] = 99999
                    }
                }
            }
            presenter.mNewRawIpToKey.putAll(ipToTag)

            val tip = "Total ${ipToTag.size} IP  RepeatPosition: ${presenter.arrayList.size}"

            // The keys of ipToTag are unique, so each IP is pinged once even when several cities
            // list it.
            val batch = mutableListOf<PingResult>()
            ipToTag.entries.forEach { entry ->
                batch.add(PingResult(ip = entry.key))
            }

            DeviceInfoHolder.getInstance().pingAll(
                batch,
                onEnqueue = EnqueueCallback(presenter, emitter),
                onFinish = FinishCallback(presenter, emitter)
            )

            presenter.mNewRawIpToSpeed.clear()
            GlobalScope.launch {
                runSpeedTestLoop(presenter)
            }
        }
    }
