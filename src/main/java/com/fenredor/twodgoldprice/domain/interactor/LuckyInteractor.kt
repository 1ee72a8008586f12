/*
 * Turns the repository's lucky number request into a stream of LuckyViewState for the screen. The
 * request runs on the background scheduler, each result is wrapped as LuckyNumberResult, and
 * failures are converted by mapError. Progress is emitted first, and delivery happens on the main
 * scheduler.
 */
package com.fenredor.twodgoldprice.domain.interactor

import com.fenredor.twodgoldprice.data.model.LuckyNumber
import com.fenredor.twodgoldprice.domain.executor.BackgroundThread
import com.fenredor.twodgoldprice.domain.executor.MainThread
import com.fenredor.twodgoldprice.domain.repository.ApiRepository
import com.fenredor.twodgoldprice.domain.viewstate.LuckyViewState
import io.reactivex.Observable
import java.io.IOException
import java.util.concurrent.Callable

class LuckyInteractor(mainThread: MainThread,
                      backgroundThread: BackgroundThread,
                      private val apiRepository: ApiRepository) : BaseInteractor(mainThread, backgroundThread) {

    fun executeGetLuckyNumberIntent(): Observable<LuckyViewState> {
        // Deferring the call makes every subscription start its own request on the background
        // scheduler, rather than one request shared at creation.
        return Observable.defer(Callable<Observable<LuckyViewState>> {
            apiRepository.getLuckyNumber()
                .flatMap { transformGetLuckyNumberViewState(it) }
        })
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn { mapError(it) }
                .startWith(LuckyViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    private fun transformGetLuckyNumberViewState(number: LuckyNumber): Observable<LuckyViewState> {
        return Observable.just(LuckyViewState.LuckyNumberResult(number))
    }

    /**
     * onErrorReturn ends the stream with this state, so no further results follow an error.
     */
    private fun mapError(e: Throwable): LuckyViewState {
        return when (e) {
            is IOException -> LuckyViewState.NetworkError
            else -> LuckyViewState.Error(e)
        }
    }

}
