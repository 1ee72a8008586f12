/*
 * Turns repository requests for the home data and the Myanmar lottery into streams of
 * HomeViewState for a screen to render. Both public methods wrap an ApiRepository call in the same
 * chain: the request runs on the background scheduler, each result becomes a result state,
 * mapError turns failures into error states, Progress comes first, and every state is delivered on
 * the main scheduler. No state is kept between calls.
 */
package com.fenredor.twodgoldprice.domain.interactor

import com.fenredor.twodgoldprice.data.model.HomeResponse
import com.fenredor.twodgoldprice.data.model.MyanmarLottery
import com.fenredor.twodgoldprice.domain.executor.BackgroundThread
import com.fenredor.twodgoldprice.domain.executor.MainThread
import com.fenredor.twodgoldprice.domain.repository.ApiRepository
import com.fenredor.twodgoldprice.domain.viewstate.HomeViewState
import io.reactivex.Observable
import java.io.IOException
import java.util.concurrent.Callable

class HomeInteractor(mainThread: MainThread,
                     backgroundThread: BackgroundThread,
                     private val apiRepository: ApiRepository) : BaseInteractor(mainThread, backgroundThread) {

    fun executeGetHomeIntent(): Observable<HomeViewState> {
        // defer holds back the repository call until subscription, so each subscription makes a
        // fresh request, and a synchronous throw from getHome reaches onErrorReturn instead of
        // escaping.
        return Observable.defer(Callable<Observable<HomeViewState>> {
            apiRepository.getHome()
                .flatMap { transformGetHomeViewState(it) }
        })
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn { mapError(it) }
                .startWith(HomeViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    fun executeGetMyanmarLotteryIntent(): Observable<HomeViewState> {
        // Emits Progress, then the lottery result, then Nothing once the request completes. If the
        // request fails, onErrorReturn ends the stream with the error state, so Nothing is never
        // emitted after NetworkError or Error.
        return Observable.concat(Observable.defer(Callable<Observable<HomeViewState>> {
            apiRepository.getMyanmarLottery()
                    .flatMap { transformGetMyanmarLotteryViewState(it) }
        }), Observable.just(HomeViewState.Nothing))
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn { mapError(it) }
                .startWith(HomeViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    private fun transformGetHomeViewState(response: HomeResponse): Observable<HomeViewState> {
        return Observable.just(HomeViewState.GetHomeResult(response))
    }

    private fun transformGetMyanmarLotteryViewState(lottery: MyanmarLottery): Observable<HomeViewState> {
        return Observable.just(HomeViewState.GetMyanmarLotteryResult(lottery))
    }

    /**
     * Any IOException, including subclasses, becomes NetworkError with no detail; every other
     * Throwable is passed on inside Error.
     */
    private fun mapError(e: Throwable): HomeViewState {
        return when (e) {
            is IOException -> HomeViewState.NetworkError
            else -> HomeViewState.Error(e)
        }
    }

}
