/*
 * Contract that the presenter binds: it takes version-check triggers and renders the resulting
 * MoreViewState.
 */
package com.fenredor.twodgoldprice.app.features.more

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.fenredor.twodgoldprice.domain.viewstate.MoreViewState

import io.reactivex.Observable

interface MoreView : MvpView {
    fun checkVersionIntent(): Observable<Any>
    fun render(viewState: MoreViewState)
}
