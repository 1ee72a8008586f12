/*
 * Checks the app version through the repository and exposes the outcome as MoreViewState. Progress
 * comes first, then a CheckVersionResult for each result, and failures end the stream as
 * NetworkError or Error. The request runs on the background scheduler, and every state arrives on
 * the main scheduler.
 */
package com.fenredor.twodgoldprice.domain.interactor

import com.fenredor.twodgoldprice.data.model.AppVersionResult
import com.fenredor.twodgoldprice.domain.executor.BackgroundThread
import com.fenredor.twodgoldprice.domain.executor.MainThread
import com.fenredor.twodgoldprice.domain.repository.ApiRepository
import com.fenredor.twodgoldprice.domain.viewstate.MoreViewState
import io.reactivex.Observable
import java.io.IOException
import java.util.concurrent.Callable

class MoreInteractor(mainThread: MainThread,
                       backgroundThread: BackgroundThread,
                       private val apiRepository: ApiRepository) : BaseInteractor(mainThread, backgroundThread) {

    fun executeCheckVersionIntent(): Observable<MoreViewState> {
        return Observable.defer(Callable<Observable<MoreViewState>> {
            apiRepository.checkVersion()
                .flatMap { transformCheckVersionViewState(it) }
        })
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn { mapError(it) }
                .startWith(MoreViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    private fun transformCheckVersionViewState(result: AppVersionResult): Observable<MoreViewState> {
        return Observable.just(MoreViewState.CheckVersionResult(result))
    }

    private fun mapError(e: Throwable): MoreViewState {
        return when (e) {
            is IOException -> MoreViewState.NetworkError
            else -> MoreViewState.Error(e)
        }
    }

}
