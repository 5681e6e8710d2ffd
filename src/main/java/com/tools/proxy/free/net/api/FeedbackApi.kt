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

/** The feedback form's upload: its text fields and its files in one multipart request. */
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

    fun submit(texts: HashMap<String, String>, files: HashMap<String, File>, callback: (TaskResult) -> Unit) {
        val parts = HashMap<String, RequestBody>()
        texts.forEach { (name, value) -> parts[name] = RequestBody.create(MediaType.parse("text/plain"), value) }
        files.forEach { (name, file) ->
            parts["$name\"; filename=\"${file.name}"] = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        }
        service.submit(AppConfig.instance.feedbackUrl, ServerApiManager.buildSignedHeaders().apply { remove("Content-Type") }, parts)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) =
                    callback(TaskResult(response.isSuccessful, response.body() ?: response.message()))

                override fun onFailure(call: Call<String>, t: Throwable) = callback(TaskResult(false, t.message))
            })
    }

    companion object {
        @JvmField
        val instance = FeedbackApi()
    }
}
