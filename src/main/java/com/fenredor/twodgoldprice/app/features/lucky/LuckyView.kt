/*
 * Contract for the lucky-number screen: it exposes a stream of user intents and renders each
 * LuckyViewState it receives.
 */
package com.fenredor.twodgoldprice.app.features.lucky

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.fenredor.twodgoldprice.domain.viewstate.LuckyViewState

import io.reactivex.Observable

interface LuckyView : MvpView {
    fun getLuckyNumberIntent(): Observable<Any>
    fun render(viewState: LuckyViewState)
}
