/*
 * Declares the app-wide Koin bindings: scheduler implementations bound to their domain interfaces,
 * storage helpers built from the application context, view helpers and one factory per screen
 * interactor.
 */
package com.fenredor.twodgoldprice.app.di

import com.fenredor.twodgoldprice.app.executor.JobThread
import com.fenredor.twodgoldprice.app.executor.UiThread
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.domain.executor.BackgroundThread
import com.fenredor.twodgoldprice.domain.executor.MainThread
import com.fenredor.twodgoldprice.domain.interactor.Calender2DInteractor
import com.fenredor.twodgoldprice.domain.interactor.Calender3DInteractor
import com.fenredor.twodgoldprice.domain.interactor.EntryInteractor
import com.fenredor.twodgoldprice.domain.interactor.HomeInteractor
import com.fenredor.twodgoldprice.domain.interactor.LuckyInteractor
import com.fenredor.twodgoldprice.domain.interactor.MoreInteractor
import com.fenredor.twodgoldprice.domain.interactor.SplashInteractor
import com.fenredor.twodgoldprice.domain.interactor.ThaiLotteryInteractor
import com.fenredor.twodgoldprice.utils.DataUtils
import com.fenredor.twodgoldprice.utils.view.ErrorDialog
import com.fenredor.twodgoldprice.utils.view.InfoToast
import com.fenredor.twodgoldprice.utils.view.ProgressDialog
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Schedulers, storage, dialogs and interactors. ProgressDialog is a factory: each screen holds its
 * own, so one screen's dismiss() never closes another screen's dialog.
 */
val AppModule = module {
    // Bound to the domain interfaces, so interactors ask for MainThread and BackgroundThread and
    // receive UiThread and JobThread; single means one shared instance each for the whole process.
    single<MainThread> { UiThread() }
    single<BackgroundThread> { JobThread() }

    single { DataUtils(androidContext()) }
    single { InternalStorageManager(androidContext(), get()) }

    single { InfoToast(androidContext()) }
    // ErrorDialog is a factory like ProgressDialog, so each injecting screen gets its own
    // instance, while InfoToast is one shared instance.
    factory { ErrorDialog() }
    factory { ProgressDialog() }

    // Interactors are factories: every injection builds a new one, with its three constructor
    // arguments resolved by type from the loaded modules.
    factory { SplashInteractor(get(), get(), get()) }
    factory { HomeInteractor(get(), get(), get()) }
    factory { LuckyInteractor(get(), get(), get()) }
    factory { ThaiLotteryInteractor(get(), get(), get()) }
    factory { MoreInteractor(get(), get(), get()) }
    factory { Calender3DInteractor(get(), get(), get()) }
    factory { Calender2DInteractor(get(), get(), get()) }
    factory { EntryInteractor(get(), get(), get()) }
}
