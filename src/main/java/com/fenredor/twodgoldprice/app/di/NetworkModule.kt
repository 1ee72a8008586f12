/*
 * Registers the ApiService from ServiceProvider as a Koin singleton, so every injection receives
 * the same instance.
 */
package com.fenredor.twodgoldprice.app.di

import com.fenredor.twodgoldprice.data.network.ServiceProvider
import com.fenredor.twodgoldprice.data.network.service.ApiService
import org.koin.dsl.module

val NetworkModule = module {
    // Single instance of ApiService
    single<ApiService> { ServiceProvider.get().apiService }
}
