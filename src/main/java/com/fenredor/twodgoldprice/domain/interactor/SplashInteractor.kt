/*
 * Runs the version check for the splash screen and reports it as SplashViewState. The repository
 * call is deferred and run on the background scheduler, and its result is wrapped as
 * CheckVersionResult. Errors are turned into states by mapError rather than reaching the
 * subscriber as onError. Progress leads the stream, and all states are observed on the main
 * scheduler.
 */
package com.fenredor.twodgoldprice.domain.interactor

import com.fenredor.twodgoldprice.data.model.AppVersionResult
import com.fenredor.twodgoldprice.domain.executor.BackgroundThread
import com.fenredor.twodgoldprice.domain.executor.MainThread
import com.fenredor.twodgoldprice.domain.repository.ApiRepository
import com.fenredor.twodgoldprice.domain.viewstate.SplashViewState
import io.reactivex.Observable
import java.io.IOException
import java.util.concurrent.Callable

class SplashInteractor(mainThread: MainThread,
                       backgroundThread: BackgroundThread,
                       private val apiRepository: ApiRepository) : BaseInteractor(mainThread, backgroundThread) {

    fun executeCheckVersionIntent(): Observable<SplashViewState> {
        // A new request is made per subscription, because checkVersion is only called inside the
        // deferred callable.
        return Observable.defer(Callable<Observable<SplashViewState>> {
            apiRepository.checkVersion()
                .flatMap { transformCheckVersionViewState(it) }
        })
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn { mapError(it) }
                .startWith(SplashViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    private fun transformCheckVersionViewState(result: AppVersionResult): Observable<SplashViewState> {
        return Observable.just(SplashViewState.CheckVersionResult(result))
    }

    /**
     * An IOException yields NetworkError; any other Throwable is kept inside Error so the screen
     * can still read it.
     */
    private fun mapError(e: Throwable): SplashViewState {
        return when (e) {
            is IOException -> SplashViewState.NetworkError
            else -> SplashViewState.Error(e)
        }
    }

}
