package app.shell.market

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.DarkmagicApplication
import java.io.File

/** Opens the app store page, and gathers what a feedback mail carries about the device. */
object MarketLauncher {
    private fun marketIntent(packageName: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))

    /** True when an app on the device opens market:// links. */
    fun canOpenMarket(context: Context): Boolean =
        marketIntent(context.packageName).resolveActivity(context.packageManager) != null

    fun openMarket(packageName: String) {
        DarkmagicApplication.getContext().startActivity(marketIntent(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The app version, device and system, and the error met, as the text of a report. */
    fun getErrorInfo(context: Context, error: String?): String {
        val version = (DarkmagicApplication.getInstance() as DarkmagicApplication).versionName
        return "App: ${context.packageName} $version\nDevice: ${Build.MANUFACTURER} ${Build.MODEL}\n" +
                "Android: ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})\nError: ${error ?: ""}"
    }

    /** A mail to the support address with the message and the device report, and the photo when there is one. */
    fun sendFeedbackEmail(context: Context, message: String?, photoPath: String?, deviceInfo: String?) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("message/rfc822")
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.home_email)))
            .putExtra(Intent.EXTRA_TEXT, "${message ?: ""}\n${deviceInfo ?: getErrorInfo(context, null)}")
        if (photoPath != null && File(photoPath).exists()) intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(photoPath)))
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
