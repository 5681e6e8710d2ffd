/*
 * Answers three yes/no device checks picked by id: a CPU ABI test, whether an "arc0" network
 * interface exists, and whether TCP Fast Open looks available. The companion holds one shared
 * instance per check.
 */
package unnamed

import android.os.Build
import java.io.File
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Arrays
import kotlin.jvm.internal.Lambda

class KernelFeatureCheck(@JvmField val id: Int) : Lambda<Boolean>(0), Function0<Boolean> {

  override fun invoke(): Boolean {
    when (id) {
      0 -> return checkAbi()
      1 -> {
        for (i in 0..4) {
          try {
            // Returns on the first lookup that does not throw, whether or not the interface
            // exists; five failures in a row give false.
            return NetworkInterface.getByName("arc0") != null
          } catch (ignored: SocketException) {
            // back off before the next try: 200, 400, 800, 1600, 3200 ms
            Thread.sleep(100L shl (i + 1))
          }
        }

        return false
      }

      2 -> {
        if (File("/proc/sys/net/ipv4/tcp_fastopen").canRead()) {
          return true
        } else {
          // without the proc entry, require a kernel version of at least 3.7.1
          val matchResult = Regex("^(\\d+)\\.(\\d+)\\.(\\d+)").find(System.getProperty("os.version") ?: "", 0)
          if (matchResult != null) {
            var major = Integer.parseInt(matchResult.groupValues[1])
            // Only a major version above 2 gets past this, and 4.x or later returns true at once,
            // so "4.4.0" passes and "2.6.32" fails.
            if (Int.MIN_VALUE.toDouble() > major.toDouble() || 2 < major) {
              if (major != 3) {
                return true
              }

              major = Integer.parseInt(matchResult.groupValues[2])
              // For 3.x, "3.10.0" passes, "3.7.0" fails on the patch number, and "3.7.1" passes.
              if ((Int.MIN_VALUE.toDouble() > major.toDouble() || 6 < major)
                && (major != 7 || Integer.parseInt(matchResult.groupValues[3]) >= 1)) {
                return true
              }
            }
          }

          return false
        }
      }

      else -> throw NullPointerException()
    }
  }

  private fun checkAbi(): Boolean {
    val abis = Arrays.toString(Build.SUPPORTED_ABIS)
    // True only when the ABI text contains neither "arm64" nor "x86", and the "x86" test also
    // catches "x86_64"; ["armeabi-v7a"] gives true.
    return !abis.contains("arm64") && !abis.contains("x86")
  }

  companion object {
    @JvmField
    val CHECK_ABI: KernelFeatureCheck = KernelFeatureCheck(0)

    @JvmField
    val CHECK_ARC_INTERFACE: KernelFeatureCheck = KernelFeatureCheck(1)

    @JvmField
    val CHECK_TCP_FASTOPEN: KernelFeatureCheck = KernelFeatureCheck(2)
  }
}
