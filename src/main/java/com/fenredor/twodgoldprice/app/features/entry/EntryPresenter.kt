/*
 * Connects EntryView's three submit intents to the interactor. Their results are merged into one
 * view-state stream that is drawn by EntryView.render.
 */
package com.fenredor.twodgoldprice.app.features.entry

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.twodgoldprice.domain.interactor.EntryInteractor
import com.fenredor.twodgoldprice.domain.viewstate.EntryViewState

import io.reactivex.Observable

class EntryPresenter(private val interactor: EntryInteractor) : MviBasePresenter<EntryView, EntryViewState>() {

    override fun bindIntents() {

        // With flatMap, each request starts as soon as it arrives. Overlapping submissions
        // therefore run concurrently, and their states can interleave.
        val post2DIntent = intent(EntryView::post2DEntryIntent)
            .flatMap { interactor.post2DEntyIntent(it) }


        val post3DEntryIntent = intent(EntryView::post3DEntryIntent)
            .flatMap { interactor.post3DEntyIntent(it) }

        val postLuckyNumberEntry = intent(EntryView::postLuckyNumberEntryIntent)
            .flatMap { interactor.postLuckyNumberEntyIntent(it) }



        // States from all three kinds of entry reach render in the order they are emitted.
        val mainIntent = Observable.merge(post2DIntent, post3DEntryIntent, postLuckyNumberEntry)

        subscribeViewState(mainIntent, EntryView::render)
    }


}
