/*
 * Binds the home screen's two intent streams to interactor calls and merges their results into one
 * HomeViewState stream rendered on the view. Because it uses flatMap, a new emission does not
 * cancel an earlier call, so results can arrive interleaved.
 */
package com.fenredor.twodgoldprice.app.features.home

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.twodgoldprice.domain.interactor.HomeInteractor
import com.fenredor.twodgoldprice.domain.viewstate.HomeViewState

import io.reactivex.Observable

class HomePresenter(private val interactor: HomeInteractor): MviBasePresenter<HomeView, HomeViewState>() {
    override fun bindIntents() {
        val homeIntent = intent(HomeView::getHomeIntent)
            .flatMap { interactor.executeGetHomeIntent() }
        val myanmarLotteryIntent = intent(HomeView::getMyanmarLotteryIntent)
            .flatMap { interactor.executeGetMyanmarLotteryIntent() }
        val intents = Observable.merge(homeIntent,myanmarLotteryIntent)
        subscribeViewState(intents, HomeView::render)
    }
}
