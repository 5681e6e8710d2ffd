/*
 * Writes a text log of monitored network results and tagged events to a dated file in the log
 * directory. handleResult decrypts the response body when a key is present and builds a block with
 * the URL, method, cost and code, plus either the error trace or the headers, request and
 * response. It shortens blocks that name four resource-defined API URLs, then appends the block
 * through writeLogFile. The companion holds the shared file-name state and date format, so writes
 * from handleResult and writeTaggedLog both pass through one synchronized method.
 */
package com.tools.proxy.free.connect

import android.text.TextUtils

import androidx.annotation.Keep

import lib.network.client.monitor.filter.ResultFilter
import lib.network.client.monitor.model.NetResult
import lib.network.client.crypto.AesUtil
import lib.frame.core.log.LogDirectory.logDir

import com.freevpn.fast.unlimited.proxy.R
import com.tools.proxy.free.base.APP
import com.tools.proxy.free.connect.api.entity.ConnectInfo

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.channels.FileLock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Keep
class StatisticFilter : ResultFilter {

    /**
     * These URLs come from string resources; a log block containing any of them has its response
     * cut short below.
     */
    private val hideServerApi = APP.getAppContext().getString(R.string.server_list_v4)
    private val hideSettingApi = APP.getAppContext().getString(R.string.setting_url)
    private val hideSmartApi = APP.getAppContext().getString(R.string.smart_connect_url)
    private val hideObtainApi = APP.getAppContext().getString(R.string.use_url)
    private val tag = StatisticFilter::class.java.simpleName
    private fun dealRequestUrl(url: String): String {
        return url
    }

    override fun handleResult(result: NetResult?): Boolean {
        if (result == null) {
            return false
        }
        val url = result.url ?: return false
        var data = result.body
        val key = result.key

        // the body is decrypted with the key minus its first 6 characters
        if (key!= null && key.length > 6 && data != null) {
            // If decryption fails, the exception is ignored and the raw body is logged.
            try {
                data = AesUtil.decryptWithKey(key.substring(6), data.toByteArray())
            } catch (ex: Exception) {

            }
        }

        val stringBuilder = StringBuilder()
        // Error results log the stack trace from getErrorInfo in place of headers and bodies.
        if (result.error != null) {
            stringBuilder.append(" \n")
                    .append("---- ").append(url).append("\n")
                    .append("---- Method: ").append(result.method).append(" [Cost: ").append(result.costMs)
                    .append("ms] ----\n")
                    .append("---- RES: [").append(result.code).append("] ")
                    .append(getErrorInfo(result.error!!))
                    .append("\n")
        } else {
            stringBuilder.append(" \n")
                    .append("---- ").append(url).append("\n")
                    .append("---- Method: ").append(result.method).append(" [Cost: ").append(result.costMs)
                    .append("ms] ----\n")
                    .append("---- Header: \n").append(result.headers)
                    .append("---- REQ Body: ").append(result.reqBody).append("\n")
                    .append("---- RES: [").append(result.code).append("] ").append(data).append("\n")
        }
        var resultStr=stringBuilder.toString()
        if (!bValve && resultStr.contains("RES:")) {
            var index = resultStr.indexOf("RES:")
            // A block that names none of the hidden URLs is written whole and returns early; any
            // other block keeps only 40 characters from the start of "RES:".
            if (  !resultStr.contains(hideServerApi) && !resultStr.contains(hideSettingApi)
                && !resultStr.contains(hideSmartApi) && !resultStr.contains(hideObtainApi)) {
                writeLogFile(resultStr)
                return true
            }
            // Example: with "RES:" at index 120 and a 500-character block, the first 160
            // characters are kept and "....." is appended; a block of 160 characters or fewer is
            // left as is.
            if (resultStr.length > index + 40) {
                resultStr = resultStr.substring(0, index + 40) + "....."
            }
        }
        writeLogFile(resultStr)
        return true
    }

    override fun name(): String {
        return tag
    }


    companion object {

        private var bValve = false
        /**
         * This is the file name chosen by writeLogFile, renewed together with lastNamedTimeMills
         * once more than 30 minutes have passed.
         */
        private var lastNamedFileName = ""
        private var lastNamedTimeMills = 0L
        private var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US)

        fun writeTaggedLog(tag: String = "action", info: String) {
            // SimpleDateFormat is not thread-safe, so the shared instance is locked while
            // formatting.
            val time = synchronized(dateFormat) { dateFormat.format(Date()) }
            val content = "$tag - $time :\n $info\n"
            // The write runs in a coroutine so the caller does not wait on file I/O.
            GlobalScope.launch { writeLogFile(content) }
        }

        /**
         * Joins the ip of each option, each followed by "; ", with a newline after every seventh;
         * nine options give seven IPs, a line break, then two more.
         */
        fun formatOptionIps(optionProfiles: List<ConnectInfo.OptionInfo>): String {
            val sb = StringBuilder()
            var n = 0
            val iterator: Iterator<*> = optionProfiles.iterator()
            while (iterator.hasNext()) {
                sb.append((iterator.next() as ConnectInfo.OptionInfo).ip)
                sb.append("; ")
                ++n
                if (n == 7) {
                    sb.append("\n")
                    n = 0
                }
            }
            return sb.toString()
        }

        fun getErrorInfo(e: Exception): String {
            try {
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                e.printStackTrace(pw)
                // The trace is framed by CRLF so it stands on its own lines in the log.
                return "\r\n" + sw.toString() + "\r\n"
            } catch (ex: Exception) {
            }
            return "bad getErrorInfoFromException"
        }

        /**
         * Synchronized on the companion, so appends from threads in this process happen one at a
         * time and the file-name state is updated by one caller at a time.
         */
        @Synchronized
        fun writeLogFile(content: String?) {
            if (content == null || content.isEmpty())
                return
            var fl: FileLock? = null
            var fos: FileOutputStream? = null
// write log file by date
            if (System.currentTimeMillis() - lastNamedTimeMills > 1800000) {
                // 1,800,000 ms is 30 minutes; because lastNamedTimeMills starts at 0, the first
                // call names the file proxy_yyyy_MM_dd.log using the default locale.
                lastNamedTimeMills = System.currentTimeMillis()
                val currentTime = System.currentTimeMillis()
                val formatDate = SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(java.util.Date(currentTime))
                lastNamedFileName = "proxy_$formatDate.log"
            }
            val fileName = if (!TextUtils.isEmpty(lastNamedFileName)) lastNamedFileName else "api.log"

            try {
                val logFile = File(logDir, fileName)
                if (!logFile.exists())
                    logFile.createNewFile()

                // Opened in append mode, so each call adds to the end of the current file.
                fos = FileOutputStream(logFile, true)

                // tryLock asks for an exclusive file lock without blocking; the finally block
                // releases it, then flushes and closes the stream.
                fl = fos.channel.tryLock()
                fos.write(content.toByteArray())

            } catch (e: IOException) {
                e.printStackTrace()

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    fl?.release()
                    fos?.flush()
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

    }

}
