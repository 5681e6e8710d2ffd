/*
 * Wraps one shared OkHttp client for the backend. get and post run the call on the calling thread
 * and return a Resp, while getAsync goes through a Retrofit interface on the same client and
 * reports to a Callback. Every request passes RequestInterceptor and has 15-second connect and
 * read timeouts. In the blocking calls, a network failure becomes a Resp with code -1 and a null
 * body, not an exception.
 */
package app.vpn.network

import app.proxy.http.RequestInterceptor
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url
import java.io.IOException
import java.util.concurrent.TimeUnit

/** The HTTP client of the backend API: blocking get and post, and an asynchronous get. */
class HttpEngine private constructor() {
    val client = Client()

    /** An answer: its HTTP code (-1 when the request failed), body and headers. */
    class Resp(private val code: Int, val body: String?, private val headers: Map<String, String> = emptyMap()) {
        // Only 2xx counts, so -1 and any redirect or error code give false.
        fun isSuccessful() = code in 200..299

        fun code() = code

        fun headers() = headers
    }

    private interface RawApi {
        @GET
        fun get(@Url url: String, @HeaderMap headers: Map<String, String>): Call<String>
    }

    class Client {
        private val okHttp = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(RequestInterceptor())
            .build()
        private val api = Retrofit.Builder().baseUrl("https://localhost/").client(okHttp)
            .addConverterFactory(ScalarsConverterFactory.create()).build().create(RawApi::class.java)

        fun get(url: String, headers: HashMap<String, String>): Resp =
            execute(Request.Builder().url(url).headers(Headers.of(headers)).build())

        fun post(url: String, headers: HashMap<String, String>, body: String): Resp =
            execute(Request.Builder().url(url).headers(Headers.of(headers))
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build())

        fun getAsync(url: String, headers: HashMap<String, String>, callback: Callback<String>) =
            api.get(url, headers).enqueue(callback)

        private fun execute(request: Request): Resp = try {
            // use closes the response; headers keep one value per name.
            okHttp.newCall(request).execute().use { r ->
            Resp(r.code(), r.body()?.string(), r.headers().names().associateWith { r.header(it) ?: "" })
        }
        } catch (e: IOException) {
            // Only IOException is caught here.
            Resp(-1, null)
        }
    }

    companion object {
        private val shared by lazy { HttpEngine() }

        @JvmStatic
        fun getInstance(): HttpEngine = shared
    }
}
