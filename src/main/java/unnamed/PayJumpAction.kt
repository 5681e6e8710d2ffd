package unnamed

import android.text.TextUtils
import app.config.AppConfig
import core.client.proxy.app.remote.network.ApiClient
import app.vpn.network.ServerApiManager
import app.config2.ProfileConfig
import kotlin.jvm.internal.Lambda

/**
 * Id 0 does nothing. Id 1 fetches the settings and stores the links. Any other id throws
 * NullPointerException.
 */
class PayJumpAction(@JvmField val id: Int) : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
    when (id) {
      0 -> {}
      1 -> {
        // fetch the settings and store the purchase and download links they carry
        val response = ApiClient.getInstance().sendRequest(
          AppConfig.instance.settingUrlPath, ServerApiManager.buildRequestParams()
        )
        // A failed response leaves every stored value as it was.
        if (response.isSuccess()) {
          val result = ServerApiManager.parseConfig(response.body)
          val headers = response.headers()
          if (headers != null) {
            ServerApiManager.setUserIpCode(headers["ip-country"])
          }
          val payUrl = if (result != null && result.data != null) result.data.optString("purchase") else null
          // isEmpty is true for null as well, so the !! below only runs on a non-empty link. An
          // empty link keeps the older stored value.
          if (!TextUtils.isEmpty(payUrl)) {
            ProfileConfig.getInstance().putString("jump_to_pay", payUrl!!)
          }
          val downloadUrl = if (result != null && result.data != null) result.data.optString("download-android") else null
          if (!TextUtils.isEmpty(downloadUrl)) {
            ProfileConfig.getInstance().putString("jump_to_download", downloadUrl!!)
          }
        }
      }

      else -> throw NullPointerException()
    }
  }

  companion object {
    /**
     * PAY_JUMP wraps id 0, which does nothing; DOWNLOAD_JUMP wraps id 1.
     */
    @JvmField
    val PAY_JUMP: PayJumpAction = PayJumpAction(0)

    @JvmField
    val DOWNLOAD_JUMP: PayJumpAction = PayJumpAction(1)
  }
}
