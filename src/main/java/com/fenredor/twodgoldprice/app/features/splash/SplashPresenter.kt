/*
 * Links the view's version-check intent to the interactor and sends every resulting state to
 * SplashView.render.
 */
package com.fenredor.twodgoldprice.app.features.splash

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.twodgoldprice.domain.interactor.SplashInteractor
import com.fenredor.twodgoldprice.domain.viewstate.SplashViewState

class SplashPresenter(private val interactor: SplashInteractor) :
    MviBasePresenter<SplashView, SplashViewState>() {

    override fun bindIntents() {
        // flatMap does not cancel earlier requests, so repeated intents can overlap and each of
        // their states is rendered.
        val checkVersionIntent = intent(SplashView::checkVersionIntent)
            .flatMap { interactor.executeCheckVersionIntent() }
        subscribeViewState(checkVersionIntent, SplashView::render)
    }
}
