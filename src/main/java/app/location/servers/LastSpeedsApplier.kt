/*
 * Restores cached per-server latencies from a saved string into the presenter's country and city
 * models, or starts a fresh speed test when nothing usable is cached. The string is split into
 * ';'-separated records, and each record into ':'-separated tokens read as key/value pairs. Keys
 * must match the formats of ServersPresenter.countryKey and cityKey to be found. When at least one
 * pair parses, every country and city gets its cached speed or DEFAULT_UNKNOWN_SPEED before the
 * activity switches to its default mode; otherwise fallback starts the test.
 */
package app.location.servers

import android.text.TextUtils
import com.tools.proxy.free.location.ui.ServersActivity

 class LastSpeedsApplier(
        val activity: ServersActivity,
        private val lastSpeeds: String,
        val fallback: StartSpeedTestAction,
    ) : (ServersPresenter) -> Unit {
        override fun invoke(presenter: ServersPresenter) {
            val split = lastSpeeds.split(";")
            // String.split always returns at least one element, so an empty string still reaches
            // parsing and ends in fallback through the empty map instead.
            if (split.isEmpty()) {
                if (false) {
                    ServersActivity.switchModeDefault(activity, false, true)
                } else {
                    fallback()
                }
            } else {
                val newMap = mutableMapOf<String, Int>()
                for (txt in split) {
                    val list = txt.split(":")
                    // Even indices are keys and the next index is the value, e.g. "a:12:b:30"
                    // gives a=12 and b=30; a trailing key with no value is skipped.
                    val indices = list.indices step 2
                    for (i in indices) {
                        // parse Speed
                        val j = i + 1
                        if (j < list.size) {
                            val ms = list[j]
                            if (!TextUtils.isEmpty(ms)) {
                                try {
                                    // Non-numeric values are dropped silently, and a repeated key
                                    // keeps the last value parsed.
                                    newMap[list[i]] = ms.toInt()
                                } catch (ignore: Exception) {
                                }
                            }
                        }
                    }
                }

                if (newMap.isEmpty()) {
                    if (false) {
                        ServersActivity.switchModeDefault(activity, false, true)
                    } else {
                        fallback()
                    }
                } else {
                    presenter.countryModes.forEach {
                        val key = presenter.countryKey(it)
                        if (newMap.containsKey(key)) {
                            // Models missing from the cache are reset to the unknown sentinel, so
                            // no earlier speed carries over.
                            it.speedMs = newMap[key]!!
                        } else {
                            it.speedMs = presenter.DEFAULT_UNKNOWN_SPEED
                        }
                        it.cityList?.forEach { city ->
                            val cCode = presenter.cityKey(city)
                            if (newMap.containsKey(cCode)) {
                                city.speedMs = newMap[cCode]!!
                            } else {
                                city.speedMs = presenter.DEFAULT_UNKNOWN_SPEED
                            }
                        }
                    }
                    if (true) {
                        ServersActivity.switchModeDefault(activity, false, true)
                    } else {
                        fallback()
                    }
                }
            }

        }
    }
