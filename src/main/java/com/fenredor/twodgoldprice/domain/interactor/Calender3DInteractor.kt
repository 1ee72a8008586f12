/*
 * Mirrors the 2D calendar flow for 3D results. ApiRepository calls are deferred until
 * subscription, run on the background scheduler and turned into Calender3DViewState values.
 * Failures are folded into NetworkError or Error states, Progress is emitted first, and all states
 * arrive on the main scheduler. A successful fetch yields exactly Progress followed by one result
 * state for each response the repository emits.
 */
package com.fenredor.twodgoldprice.domain.interactor

import com.fenredor.twodgoldprice.data.model.Calender3DByMonthResponse
import com.fenredor.twodgoldprice.data.model.Calender3DResponse
import com.fenredor.twodgoldprice.domain.executor.BackgroundThread
import com.fenredor.twodgoldprice.domain.executor.MainThread
import com.fenredor.twodgoldprice.domain.repository.ApiRepository
import com.fenredor.twodgoldprice.domain.viewstate.Calender3DViewState

import io.reactivex.Observable

import java.io.IOException

class Calender3DInteractor(mainThread: MainThread, backgroundThread: BackgroundThread,
                           private val apiRepository: ApiRepository): BaseInteractor(mainThread, backgroundThread) {


    fun executeGetCalender3DIntent(): Observable<Calender3DViewState> {
        return Observable.defer({
            apiRepository.getCalender3D()
                    .flatMap({ response -> transformGetCalender3DViewState(response)
                    })
        })
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn({ throwable -> mapError(throwable) })
                .startWith(Calender3DViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    /**
     * The date string goes to the repository unchanged; this method does no validation or
     * formatting of it.
     */
    fun executeGetCalender3DByMonthIntent( date: String): Observable<Calender3DViewState> {
        return Observable.defer({
            apiRepository.getCalender3DByMonth(date)
                    .flatMap({ response -> transformGetCalender3DByMonthViewState(response)
                    })
        })
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn({ throwable -> mapError(throwable) })
                .startWith(Calender3DViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    private fun transformGetCalender3DViewState(response: Calender3DResponse): Observable<Calender3DViewState> {
        return Observable.just(Calender3DViewState.Calender3DResult(response.data))
    }

    private fun transformGetCalender3DByMonthViewState(response: Calender3DByMonthResponse): Observable<Calender3DViewState> {
        return Observable.just(Calender3DViewState.Calender3DByMonthResult(response.data))
    }

    /**
     * Separates connectivity failures (IOException) from every other throwable, which is kept in
     * Error so the UI can still inspect it.
     */
    private fun mapError(e: Throwable): Calender3DViewState {
        return if (e is IOException) Calender3DViewState.NetworkError else Calender3DViewState.Error(e)
    }

}
