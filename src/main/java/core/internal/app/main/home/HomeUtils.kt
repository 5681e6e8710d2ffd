package core.internal.app.main.home

import lib.frame.core.log.LogDirectory

/** The home flow's log, and whether the result page is in front. */
object HomeUtils {
    @JvmStatic
    var resultPageVisible = false

    @JvmStatic
    fun log(msg: String) = LogDirectory.log("home", msg)
}
