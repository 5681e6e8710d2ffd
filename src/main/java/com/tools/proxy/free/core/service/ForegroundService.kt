package com.tools.proxy.free.core.service

import app.config.AppConfig
import app.proxy.http.RequestInterceptor
import com.tools.proxy.free.base.APP
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.jetbrains.anko.doAsync
import java.io.File
import java.io.IOException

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

    private val client by lazy { OkHttpClient.Builder().addInterceptor(RequestInterceptor()).build() }

    /** Empties the folders; keepDirs false removes them as well. */
    fun clearDirs(keepDirs: Boolean, dirs: Array<String>) {
        for (dir in dirs) {
            File(dir).listFiles()?.forEach { it.deleteRecursively() }
            if (!keepDirs) File(dir).delete()
        }
    }

    /** Uploads the zip under the feedback's txid; the callback gets whether it arrived. */
    fun uploadLogs(url: String, zipPath: String, txid: String, callback: (Boolean, String) -> Unit) {
        doAsync {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("txid", txid)
                .addFormDataPart("file", File(zipPath).name,
                    RequestBody.create(MediaType.parse("application/zip"), File(zipPath)))
                .build()
            try {
                client.newCall(Request.Builder().url(url).post(body).build()).execute().use {
                    callback(it.isSuccessful, it.message())
                }
            } catch (e: IOException) {
                callback(false, e.message ?: e.toString())
            }
        }
    }
}
