package lib.frame.core.log

import android.util.Log
import com.matrix.framework.DarkmagicApplication
import java.io.File

/**
 * Where the app keeps its log files (proxy_<date>.log, crash and test logs in logDir, analytics
 * logs in rootDir/log), and the logger that writes to logcat while the app is in debug mode.
 */
object LogDirectory {
    @JvmField
    val Logger = this

    @JvmStatic
    val instance: LogDirectory get() = this

    @JvmStatic
    val rootDir: File get() = DarkmagicApplication.getContext().filesDir

    @JvmStatic
    val logDir: File get() = childDir(rootDir, "logs")

    /** The named folder in parent, made when it is missing. */
    @JvmStatic
    fun childDir(parent: File, name: String): File = File(parent, name).apply { mkdirs() }

    fun isEnabled(): Boolean = (DarkmagicApplication.getInstance() as DarkmagicApplication).h()

    fun formatTag(tag: String?): String = "Proxy-" + (tag ?: "")

    fun log(tag: String?, msg: String?) {
        if (isEnabled()) Log.d(formatTag(tag), msg ?: "")
    }
}
