/*
 * Final step of city selection: logs the chosen city, returns the prepared intent with result code
 * 1 and closes the activity.
 */
package app.location.servers

import android.content.Intent
import com.tools.proxy.free.connect.StatisticFilter
import com.tools.proxy.free.location.item.CountryMode

 class ResultIntentSender(private val holder: ServerModeSelector, private val city: CountryMode.CityMode) : (Intent) -> Unit {
        override operator fun invoke(result: Intent) {
            StatisticFilter.writeTaggedLog(info = "select to connect ${city.cityName} from choosePage");
            holder.activity.setResult(1, result)
            holder.activity.finish()
        }
    }
