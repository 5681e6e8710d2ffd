/*
 * Builds one multipart POST from the given text fields and files, adds the signed headers and
 * reports the outcome to the callback as a TaskResult. The Retrofit service is built once per
 * instance, and the companion holds a shared instance. Each call passes its own address through
 * @Url. A result counts as successful only when the HTTP status is a success and the answer's JSON
 * has code 0.
 */
package com.tools.proxy.free.net.api

import app.config.AppConfig
import app.proxy.http.RequestInterceptor
import app.vpn.network.ServerApiManager
import net.client.result.TaskResult
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Url
import java.io.File
import org.json.JSONObject

/**
 * The feedback's uploads, signed as the app's other API calls: text fields and files in one
 * multipart request (the form, or the log zip); success is the backend's acceptance (code 0).
 */
class FeedbackApi private constructor() {
    private interface Service {
        @Multipart
        @POST
        fun submit(@Url url: String, @HeaderMap headers: Map<String, String>,
                   @PartMap parts: Map<String, @JvmSuppressWildcards RequestBody>): Call<String>
    }

    private val service = Retrofit.Builder().baseUrl("https://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(RequestInterceptor()).build())
        .addConverterFactory(ScalarsConverterFactory.create()).build().create(Service::class.java)

    @JvmOverloads
    fun submit(texts: HashMap<String, String>, files: HashMap<String, File>, callback: (TaskResult) -> Unit,
               url: String = AppConfig.instance.feedbackUrl) {
        val parts = HashMap<String, RequestBody>()
        texts.forEach { (name, value) -> parts[name] = RequestBody.create(MediaType.parse("text/plain"), value) }
        // The file name is put into the part name so that the part's Content-Disposition carries
        // it: name "log" with file a.zip becomes name="log"; filename="a.zip".
        files.forEach { (name, file) ->
            parts["$name\"; filename=\"${file.name}"] = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        }
        // Content-Type is removed from the signed headers so that the request carries the
        // multipart type with its boundary.
        service.submit(url, ServerApiManager.buildSignedHeaders().apply { remove("Content-Type") }, parts)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // A missing body, text that is not JSON, or JSON without a code all give -1,
                    // which counts as failure.
                    val code = try {
                        JSONObject(response.body() ?: "").optInt("code", -1)
                    } catch (e: Exception) {
                        -1
                    }
                    callback(TaskResult(response.isSuccessful && code == 0, response.body() ?: response.message()))
                }

                override fun onFailure(call: Call<String>, t: Throwable) = callback(TaskResult(false, t.message))
            })
    }

    companion object {
        @JvmField
        val instance = FeedbackApi()
    }
}
