/*
 * Watches every HTTP response of the client for statuses that affect the whole app.
 */
package com.fenredor.twodgoldprice.data.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.net.HttpURLConnection

/**
 * Reports 401 and 503 responses on HttpErrorEvent and passes every response on unchanged.
 */
class HttpErrorInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Any other status, including other errors, posts nothing; the response still reaches
        // Retrofit, which decides success or failure.
        when (response.code()) {
            HttpURLConnection.HTTP_UNAUTHORIZED -> HttpErrorEvent.post(HttpErrorEvent.Type.UNAUTHORIZED)
            HttpURLConnection.HTTP_UNAVAILABLE -> HttpErrorEvent.post(HttpErrorEvent.Type.MAINTENANCE)
        }
        return response
    }
}
