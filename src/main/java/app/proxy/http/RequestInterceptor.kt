/*
 * An OkHttp interceptor that records each request's URL, method, headers and UTF-8 body in a
 * NetResult. It then adds the response code and body, or the IOException, plus the elapsed time.
 * The record goes to FilterManager whether the call succeeds or fails.
 */
package app.proxy.http

import lib.frame.core.net.filter.FilterManager
import lib.network.client.monitor.model.NetResult
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.io.IOException

/** Hands every exchange of the app's HTTP clients, answered or failed, to the result filters. */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val result = NetResult(url = request.url().toString(), method = request.method(),
            headers = request.headers().toString(),
            reqBody = request.body()?.let { body -> Buffer().also { body.writeTo(it) }.readUtf8() })
        val start = System.currentTimeMillis()
        try {
            val response = chain.proceed(request)
            result.code = response.code()
            // peekBody copies the body, so the caller can still read the response; Long.MAX_VALUE
            // sets no size limit on that copy.
            result.body = response.peekBody(Long.MAX_VALUE).string()
            return response
        } catch (e: IOException) {
            result.error = e
            // The exception is rethrown after it is recorded, so callers still see the failure.
            throw e
        } finally {
            result.costMs = System.currentTimeMillis() - start
            FilterManager.handle(result)
        }
    }
}
