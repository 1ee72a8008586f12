/*
 * The activity emits version-check requests through this contract and receives the resulting
 * SplashViewState through render.
 */
package com.fenredor.twodgoldprice.app.features.splash

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.fenredor.twodgoldprice.domain.viewstate.SplashViewState
import io.reactivex.Observable

interface SplashView : MvpView {
    fun checkVersionIntent(): Observable<Any>
    fun render(viewState: SplashViewState)
}
