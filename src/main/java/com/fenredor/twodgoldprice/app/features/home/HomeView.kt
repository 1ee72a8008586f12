/*
 * Contract for the home screen: two intent streams the presenter subscribes to, and render for
 * each resulting state.
 */
package com.fenredor.twodgoldprice.app.features.home

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.fenredor.twodgoldprice.domain.viewstate.HomeViewState

import io.reactivex.Observable

interface HomeView: MvpView {

    fun getHomeIntent(): Observable<Any>
    fun getMyanmarLotteryIntent(): Observable<Any>

    fun render(viewState: HomeViewState)

}
