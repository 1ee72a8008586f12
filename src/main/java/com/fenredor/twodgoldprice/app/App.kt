package com.fenredor.twodgoldprice.app

import android.app.Application
import com.fenredor.twodgoldprice.app.di.AppModule
import com.fenredor.twodgoldprice.app.di.NetworkModule
import com.fenredor.twodgoldprice.app.di.PresenterModule
import com.fenredor.twodgoldprice.app.di.RepositoryModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

/**
 * Plants the debug log tree and starts Koin with every module of the app. No Koin logger is set:
 * Koin 2.x times module loading with kotlin.time only when its logger is at INFO or lower.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        startKoin {
            androidContext(this@App)
            modules(listOf(AppModule, NetworkModule, RepositoryModule, PresenterModule))
        }
    }
}
