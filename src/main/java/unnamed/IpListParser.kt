/*
 * Handles a server response string, with kind choosing the path. Kind 0 reports a null or empty
 * response to target as null. Otherwise it stores the encoded response as the multi-domain config
 * and, if target is set, passes it the strings in the response's "ip" array. Kind 1 dispatches a
 * ConnectActionLambda of kind 3 carrying the response to a ConnectPresenter, and does nothing on
 * null.
 */
package unnamed

import app.home.listener.ConnectPresenter
import app.vpn.network.ServerApiManager
import app.config2.MainConfig
import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import org.json.JSONObject

class IpListParser(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : Lambda<Unit>(1), Function1<String?, Unit> {

    override fun invoke(response: String?) {
        when (kind) {
            0 -> {
                if (response == null || response.length == 0) {
                    val callback = target as Function1<Any?, Any?>?
                    callback?.invoke(null)
                } else {
                    // The config is written before the target check, so it is stored even when
                    // target is null or the JSON fails to parse.
                    val encoded = ServerApiManager.encode(response)
                    MainConfig.Companion.getInstance().setMultiDomains(encoded)
                    if (target as Function1<Any?, Any?>? != null) {
                        // Unparsable responses or ones without an "ip" array are ignored
                        val array: JSONArray = try {
                            JSONObject(response).optJSONArray("ip")
                        } catch (e: Exception) {
                            null
                        } ?: return
                        val list = ArrayList<String>()
                        val length = array.length()
                        for (i in 0 until length) {
                            // Entries that are not strings are skipped: ["a", 5, "b"] yields ["a",
                            // "b"].
                            val ip = array.get(i) as? String
                            if (ip != null) {
                                list.add(ip)
                            }
                        }
                        (target as Function1<Any?, Any?>).invoke(list)
                    }
                }
            }
            1 -> if (response != null) {
                (target as ConnectPresenter).dispatch(ConnectActionLambda(3, response))
            }
            else -> throw NullPointerException()
        }
    }
}
