/*
 * Submits 2D, 3D and lucky-number entries through ApiRepository and reports the outcome as
 * EntryViewState streams. Each post method defers the request until subscription and runs it on
 * the background scheduler. It replaces every repository emission with a fixed success state, maps
 * failures to NetworkError or Error, emits Progress first and delivers on the main scheduler. A
 * subscriber therefore sees Progress, followed by a success or error state.
 */
package com.fenredor.twodgoldprice.domain.interactor

import com.fenredor.twodgoldprice.data.model.Entry2DRequest
import com.fenredor.twodgoldprice.data.model.Entry3DRequest
import com.fenredor.twodgoldprice.data.model.EntryLuckyNumberRequest
import com.fenredor.twodgoldprice.domain.executor.BackgroundThread
import com.fenredor.twodgoldprice.domain.executor.MainThread
import com.fenredor.twodgoldprice.domain.repository.ApiRepository
import com.fenredor.twodgoldprice.domain.viewstate.EntryViewState

import io.reactivex.Observable

import java.io.IOException

class EntryInteractor(mainThread: MainThread, backgroundThread: BackgroundThread,
                           private val apiRepository: ApiRepository): BaseInteractor(mainThread, backgroundThread) {


    fun post2DEntyIntent(entry2DRequest : Entry2DRequest): Observable<EntryViewState> {
        return Observable.defer({
            apiRepository.post2DEntry(entry2DRequest)
                    .flatMap({ transform2DSuccessViewState() })
        })
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn({ throwable -> mapError(throwable) })
                .startWith(EntryViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    fun post3DEntyIntent(entry3DRequest : Entry3DRequest): Observable<EntryViewState> {
        return Observable.defer({
            apiRepository.post3DEntry(entry3DRequest)
                    .flatMap({ transform3DSuccessViewState() })
        })
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn({ throwable -> mapError(throwable) })
                .startWith(EntryViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    fun postLuckyNumberEntyIntent(entryLuckyNumberRequest : EntryLuckyNumberRequest): Observable<EntryViewState> {
        return Observable.defer({
            apiRepository.postLuckyNumber(entryLuckyNumberRequest)
                    .flatMap({ transformLuckyNumberSuccessViewState() })
        })
                .subscribeOn(getBackgroundThread().getScheduler())
                .onErrorReturn({ throwable -> mapError(throwable) })
                .startWith(EntryViewState.Progress)
                .observeOn(getMainThread().getScheduler())
    }

    private fun transform2DSuccessViewState(): Observable<EntryViewState> {
        return Observable.just(EntryViewState.Post2DEntrySuccess)
    }

    private fun transform3DSuccessViewState(): Observable<EntryViewState> {
        return Observable.just(EntryViewState.Post3DEntrySuccess)
    }

    private fun transformLuckyNumberSuccessViewState(): Observable<EntryViewState> {
        return Observable.just(EntryViewState.PostLuckyNUmberEntrySuccess)
    }

    /**
     * IOException becomes NetworkError so the UI can treat connectivity problems separately; any
     * other throwable is wrapped in Error(e).
     */
    private fun mapError(e: Throwable): EntryViewState {
        return if (e is IOException) EntryViewState.NetworkError else EntryViewState.Error(e)
    }

}
