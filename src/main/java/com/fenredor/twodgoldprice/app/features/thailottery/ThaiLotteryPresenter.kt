/*
 * Turns the view's two intents into view states: a load request and a ticket-number check each go
 * through the interactor, and the results of both are merged into one stream that Mosby hands to
 * render.
 */
package com.fenredor.twodgoldprice.app.features.thailottery

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.twodgoldprice.domain.interactor.ThaiLotteryInteractor
import com.fenredor.twodgoldprice.domain.viewstate.ThaiLotteryViewState

import io.reactivex.Observable

class ThaiLotteryPresenter(private val interactor: ThaiLotteryInteractor): MviBasePresenter<ThaiLotteryView, ThaiLotteryViewState>() {

    override fun bindIntents() {

        // flatMap does not cancel earlier requests, so repeated intents can each deliver their own
        // state.
        val getThaiLotteryIntent = intent(ThaiLotteryView::getThaiLotteryIntent)
            .flatMap { interactor.executeGetThaiLottery() }

        val checkThaiLotteryIntent = intent(ThaiLotteryView::checkThaiLotteryIntent)
            .flatMap { interactor.executeCheckThaiLottery(it) }

        val allIntents = Observable.merge(getThaiLotteryIntent, checkThaiLotteryIntent)

        subscribeViewState(allIntents, ThaiLotteryView::render)
    }

}
