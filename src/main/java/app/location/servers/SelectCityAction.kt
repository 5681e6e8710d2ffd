/*
 * Builds the result intent describing a chosen city and routes it by account level. For any VIP
 * level other than "free", the intent and the server string go to a switch-ad dialog through
 * SelectCallback. For the "free" level, the server string is saved as the current selected server
 * and the intent goes straight to ResultIntentSender, which finishes the activity.
 */
package app.location.servers

import android.content.Intent
import app.config2.ProfileConfig
import com.tools.proxy.free.location.item.CountryMode
import com.tools.proxy.free.location.ui.ServersActivity
import app.account.AccountConfig
import unnamed.SelectCallback

 class SelectCityAction(
        private val holder: ServerModeSelector,
        private val city: CountryMode.CityMode,
        private val tag: String,
        val finish: ResultIntentSender
    ) : (Boolean) -> Unit {
        override fun invoke(smart: Boolean) {
            val intent = Intent().apply {
                putExtra("key_server", city.cityName) //City Name
                putExtra("key_action_name", city.actionName)
                putExtra("key_server_tag", tag)
                putExtra("key_country_code", city.countryCode)
                putExtra("key_location_id", city.uuid) // UUID
                putExtra("key_city_special", city.isSpecial)
                putExtra("key_special_flag", city.preIconUrl)
                putExtra("key_select_smart", smart)
            }

            // A smart pick stores no specific server; otherwise the string is
            // parentCode^cityName^tag, e.g. "us^Dallas^free".
            val defaultServer = if (smart) {
                null
            } else {
                city.parentCode + "^" + city.cityName + "^" + tag
            }

            if (AccountConfig.getInstance().getVipLevel() != "free") {
                if (!ServersActivity.isAdShown(holder.activity)) {
                    // Added only when the activity reports that no ad has been shown yet.
                    intent.putExtra("key_choose_not_connect", true)
                }
                ServersActivity.showSwitchAdDialog(
                    holder.activity,
                    SelectCallback(
                        0,
                        this,
                        defaultServer,
                        intent
                    )
                )
            } else {
                // In smart mode this writes null for the saved server.
                ProfileConfig.getInstance().putString("current_selected_server", defaultServer)
                finish(intent)
            }
        }
    }
