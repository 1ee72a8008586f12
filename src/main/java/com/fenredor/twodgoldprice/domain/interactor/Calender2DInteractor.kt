/*
 * Turns 2D calendar requests to ApiRepository into streams of Calender2DViewState for the UI. Each
 * public method defers the repository call until subscription and runs it on the background
 * scheduler. It wraps each response's data in a result state, converts any error into an error
 * state, prepends Progress and delivers everything on the main scheduler.
 */
package com.fenredor.twodgoldprice.domain.interactor

import com.fenredor.twodgoldprice.data.model.Calender2DByMonthResponse
import com.fenredor.twodgoldprice.data.model.Calender2DResponse
import com.fenredor.twodgoldprice.domain.executor.BackgroundThread
import com.fenredor.twodgoldprice.domain.executor.MainThread
import com.fenredor.twodgoldprice.domain.repository.ApiRepository
import com.fenredor.twodgoldprice.domain.viewstate.Calender2DViewState

import io.reactivex.Observable

import java.io.IOException

class Calender2DInteractor(mainThread: MainThread, backgroundThread: BackgroundThread,
                           private val apiRepository: ApiRepository): BaseInteractor(mainThread, backgroundThread) {


    fun executeGetCalender2DIntent(): Observable<Calender2DViewState> {
        // defer builds a fresh repository request on every subscription, so subscribing again
        // refetches instead of replaying an old result.
        return Observable.defer({
            apiRepository.getCalender2D()
                    .flatMap({ response -> transformGetCalender2DViewState(response)
                    })
        })
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn({ throwable -> mapError(throwable) })
                .startWith(Calender2DViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    fun executeGetCalender2DByMonthIntent( date : String): Observable<Calender2DViewState> {
        return Observable.defer({
            apiRepository.getCalender2DByMonth(date)
                    .flatMap({ response -> transformGetCalender2DByMonthViewState(response)
                    })
        })
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn({ throwable -> mapError(throwable) })
                .startWith(Calender2DViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    private fun transformGetCalender2DViewState(response: Calender2DResponse): Observable<Calender2DViewState> {
        return Observable.just(Calender2DViewState.Calender2DResult(response.data))
    }

    private fun transformGetCalender2DByMonthViewState(response: Calender2DByMonthResponse): Observable<Calender2DViewState> {
        return Observable.just(Calender2DViewState.Calender2DByMonthResult(response.data))
    }

    /**
     * An IOException maps to NetworkError, and any other throwable is carried inside Error.
     * Offline, a subscriber therefore sees Progress, then NetworkError, then completion.
     */
    private fun mapError(e: Throwable): Calender2DViewState {
        return if (e is IOException) Calender2DViewState.NetworkError else Calender2DViewState.Error(e)
    }

}
