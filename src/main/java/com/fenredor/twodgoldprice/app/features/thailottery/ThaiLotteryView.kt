/*
 * Contract the presenter binds to: two intent streams go in, and one render call comes out per
 * view state.
 */
package com.fenredor.twodgoldprice.app.features.thailottery

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.fenredor.twodgoldprice.domain.viewstate.ThaiLotteryViewState

import io.reactivex.Observable

interface ThaiLotteryView : MvpView {
    fun render(viewState: ThaiLotteryViewState)

    fun getThaiLotteryIntent() : Observable<Any>
    fun checkThaiLotteryIntent(): Observable<String>
}
