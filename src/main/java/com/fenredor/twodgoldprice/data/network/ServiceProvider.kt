package com.fenredor.twodgoldprice.data.network

import com.fenredor.twodgoldprice.data.network.interceptor.HttpErrorInterceptor
import com.fenredor.twodgoldprice.data.network.service.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * One Retrofit client for the app API. Calls are synchronous inside their Observable, so they run
 * on whatever scheduler the interactor subscribes on.
 */
class ServiceProvider private constructor() {

    val apiService: ApiService

    init {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HttpErrorInterceptor())
            .build()

        apiService = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    companion object {
        // Placeholder host, like HomeFragment's socket host; runs map it to the local backend.
        private const val BASE_URL = "http://api.example:8080/"

        private val instance: ServiceProvider by lazy { ServiceProvider() }

        fun get(): ServiceProvider = instance
    }
}
