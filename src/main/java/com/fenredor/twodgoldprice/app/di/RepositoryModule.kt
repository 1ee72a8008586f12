/*
 * Registers one shared ApiRepository in Koin, built as ApiRepositoryImpl from a context, storage
 * manager and API service resolved from the Koin graph.
 */
package com.fenredor.twodgoldprice.app.di

import com.fenredor.twodgoldprice.data.repository.ApiRepositoryImpl
import com.fenredor.twodgoldprice.domain.repository.ApiRepository
import org.koin.core.module.Module
import org.koin.dsl.module

val RepositoryModule: Module = module {
    single<ApiRepository> {
        ApiRepositoryImpl(
            context = get(),
            internalStorageManager = get(),
            apiService = get()
        )
    }
}
