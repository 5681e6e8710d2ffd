package com.tools.proxy.free.core.service

import app.config.AppConfig
import com.tools.proxy.free.base.APP
import com.tools.proxy.free.net.api.FeedbackApi
import java.io.File

/**
 * The feedback's files: the folder the form and photo are put in, the folder of their zip, and the
 * zip's upload.
 */
class ForegroundService private constructor() {
    companion object {
        @JvmField
        val instance = ForegroundService()

        @JvmStatic
        val feedbackDir: String
            get() = File(APP.getContext().filesDir, "feedback").apply { mkdirs() }.absolutePath

        @JvmStatic
        val archiveDir: String
            get() = File(APP.getContext().filesDir, "feedback_archive").apply { mkdirs() }.absolutePath

        /** At launch: zips left from earlier feedback are removed. */
        @JvmStatic
        fun start() = instance.clearDirs(true, arrayOf(archiveDir))

        @JvmStatic
        fun uploadUrl(): String = AppConfig.instance.feedbackUrl + "/logs"
    }

    /** Empties the folders; keepDirs false removes them as well. */
    fun clearDirs(keepDirs: Boolean, dirs: Array<String>) {
        for (dir in dirs) {
            File(dir).listFiles()?.forEach { it.deleteRecursively() }
            if (!keepDirs) File(dir).delete()
        }
    }

    /** Uploads the zip under the feedback's txid; the callback gets whether it arrived. */
    fun uploadLogs(url: String, zipPath: String, txid: String, callback: (Boolean, String) -> Unit) =
        FeedbackApi.instance.submit(hashMapOf("txid" to txid), hashMapOf("file" to File(zipPath)),
            { callback(it.isSuccess, it.message ?: "") }, url)
}
