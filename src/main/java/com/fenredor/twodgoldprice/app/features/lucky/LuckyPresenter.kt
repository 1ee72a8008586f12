/*
 * Maps each event from the view's lucky-number intent to the interactor's stream of LuckyViewState
 * values and passes every state to LuckyView.render.
 */
package com.fenredor.twodgoldprice.app.features.lucky

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.twodgoldprice.domain.interactor.LuckyInteractor
import com.fenredor.twodgoldprice.domain.viewstate.LuckyViewState

class LuckyPresenter(
    private val interactor: LuckyInteractor
) : MviBasePresenter<LuckyView, LuckyViewState>() {

    override fun bindIntents() {
        // With flatMap, a new event does not cancel an earlier request that is still running, so
        // their states can interleave.
        val getLuckyNumberIntent = intent(LuckyView::getLuckyNumberIntent)
            .flatMap { interactor.executeGetLuckyNumberIntent() }

        subscribeViewState(getLuckyNumberIntent, LuckyView::render)
    }
}
