/*
 * Delivers server results to a task's callback: id 0 forwards a captured string, and id 1 turns an
 * HTTP response into an AnnouncementInfo or null.
 */
package unnamed

import com.google.gson.Gson
import com.tools.proxy.free.connect.api.entity.AnnouncementInfo
import com.tools.proxy.free.connect.api.entity.ResultData
import core.client.proxy.app.config.json.ResultType
import core.client.proxy.app.remote.network.AnnouncementTask
import app.vpn.network.ServerApiManager
import core.client.proxy.app.remote.network.StringResultTask
import app.vpn.network.HttpEngine.Resp as ApiResult
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class AnnouncementCallback(@JvmField val id: Int, @JvmField val `$this`: Any?, @JvmField val `$callbackParam`: Any?) :
    Lambda<Unit>(1),
    Function1<ServerApiManager, Unit> {
  override fun invoke(api: ServerApiManager) {
    when (id) {
      // The string is read from the shared ref when this runs, not when the action was built.
      0 -> (`$this` as StringResultTask).callback?.invoke((`$callbackParam` as Ref.ObjectRef<*>).element as String?)

      // Each failure ends with the callback getting null instead of an exception: a non-success
      // response, an empty body or a parse error.
      1 -> if ((`$callbackParam` as ApiResult).isSuccessful()) {
        val body = `$callbackParam`.body
        val `result`: ResultData<*>? = if (body == null || body.isEmpty()) {
          null
        } else {
          try {
            // ResultType supplies the generic type, so Gson builds the result field as
            // AnnouncementInfo rather than as a generic map.
            Gson().fromJson<ResultData<*>>(body, ResultType(AnnouncementInfo::class.java))
          } catch (ignored: Exception) {
            null
          }
        }
        (`$this` as AnnouncementTask).callback?.invoke(`result`?.result as AnnouncementInfo?)
      } else {
        (`$this` as AnnouncementTask).callback?.invoke(null)
      }

      else -> throw NullPointerException()
    }
  }
}
