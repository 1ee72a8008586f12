/*
 * Turns two repository requests, fetching the Thai lottery and checking a number against it, into
 * ThaiLotteryViewState streams. Both share one chain: the request is deferred until subscription
 * and runs on the background scheduler, and its result is wrapped in a result state. mapError
 * turns failures into NetworkError or Error, Progress comes first, and states arrive on the main
 * scheduler.
 */
package com.fenredor.twodgoldprice.domain.interactor

import com.fenredor.twodgoldprice.data.model.CheckThaiLotteryResponse
import com.fenredor.twodgoldprice.data.model.ThaiLottery
import com.fenredor.twodgoldprice.domain.executor.BackgroundThread
import com.fenredor.twodgoldprice.domain.executor.MainThread
import com.fenredor.twodgoldprice.domain.repository.ApiRepository
import com.fenredor.twodgoldprice.domain.viewstate.ThaiLotteryViewState
import io.reactivex.Observable
import java.io.IOException
import java.util.concurrent.Callable

class ThaiLotteryInteractor(mainThread: MainThread,
                            backgroundThread: BackgroundThread,
                            private val apiRepository: ApiRepository) : BaseInteractor(mainThread, backgroundThread) {

    /**
     * Emits Progress, then ThaiLotteryResult. Unlike the check, it adds no trailing Nothing, so
     * the last state seen is the result or an error.
     */
    fun executeGetThaiLottery(): Observable<ThaiLotteryViewState> {
        return Observable.defer(Callable<Observable<ThaiLotteryViewState>> {
            apiRepository.getThaiLottery()
                .flatMap { transformGetThaiLotteryViewState(it) }
        })
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn { mapError(it) }
                .startWith(ThaiLotteryViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    private fun transformGetThaiLotteryViewState(lottery: ThaiLottery): Observable<ThaiLotteryViewState> {
        return Observable.just(ThaiLotteryViewState.ThaiLotteryResult(lottery))
    }

    /**
     * number is passed unchanged to the repository at subscription time. A successful check yields
     * Progress, CheckThaiLotteryResult, Nothing; a failed one yields Progress and then only the
     * error state, because onErrorReturn drops the pending Nothing.
     */
    fun executeCheckThaiLottery(number: String): Observable<ThaiLotteryViewState> {
        return Observable.concat(Observable.defer(Callable<Observable<ThaiLotteryViewState>> {
            apiRepository.checkThaiLottery(number)
                    .flatMap { transformCheckThaiLotteryViewState(it) }
        }), Observable.just(ThaiLotteryViewState.Nothing))
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn { mapError(it) }
                .startWith(ThaiLotteryViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    private fun transformCheckThaiLotteryViewState(response: CheckThaiLotteryResponse): Observable<ThaiLotteryViewState> {
        return Observable.just(ThaiLotteryViewState.CheckThaiLotteryResult(response))
    }

    /**
     * Shared by both requests, so a network failure produces the same state whether it came from
     * fetching or checking.
     */
    private fun mapError(e: Throwable): ThaiLotteryViewState {
        return when (e) {
            is IOException -> ThaiLotteryViewState.NetworkError
            else -> ThaiLotteryViewState.Error(e)
        }
    }

}
