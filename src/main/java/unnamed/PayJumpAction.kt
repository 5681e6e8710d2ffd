/*
 * Id 0 does nothing. Id 1 fetches settings from the server and saves the purchase and download
 * links into the profile config. The companion exposes one instance per id.
 */
package unnamed

import android.text.TextUtils
import app.config.AppConfig
import app.vpn.network.HttpEngine as ApiClient
import app.vpn.network.ServerApiManager
import app.config2.ProfileConfig
import kotlin.jvm.internal.Lambda

class PayJumpAction(@JvmField val id: Int) : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
    when (id) {
      0 -> {}
      1 -> {
        // fetch the settings and store the purchase and download links they carry
        val response = ApiClient.getInstance().client.get(
          AppConfig.instance.settingUrlPath, ServerApiManager.buildSignedHeaders()
        )
        if (response.isSuccessful()) {
          // A missing body is parsed as an empty string.
          val result = ServerApiManager.parseResponse(response.body ?: "")
          val headers = response.headers()
          if (headers != null) {
            // The ip-country header value, which may be null, is handed to updateUserIpCode.
            ServerApiManager.updateUserIpCode(headers["ip-country"])
          }
          val payUrl = if (result != null && result.result != null) result.result.optString("purchase") else null
          // Empty or missing links are skipped, so any value stored earlier stays in place.
          if (!TextUtils.isEmpty(payUrl)) {
            ProfileConfig.getInstance().putString("jump_to_pay", payUrl!!)
          }
          val downloadUrl = if (result != null && result.result != null) result.result.optString("download-android") else null
          if (!TextUtils.isEmpty(downloadUrl)) {
            ProfileConfig.getInstance().putString("jump_to_download", downloadUrl!!)
          }
        }
      }

      else -> throw NullPointerException()
    }
  }

  companion object {
    @JvmField
    val PAY_JUMP: PayJumpAction = PayJumpAction(0)

    @JvmField
    val DOWNLOAD_JUMP: PayJumpAction = PayJumpAction(1)
  }
}
