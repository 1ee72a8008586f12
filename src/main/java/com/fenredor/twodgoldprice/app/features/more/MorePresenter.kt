/*
 * Each version-check intent from the view is flatMapped into the interactor's check, and the
 * resulting states are delivered to MoreView.render.
 */
package com.fenredor.twodgoldprice.app.features.more

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.twodgoldprice.domain.interactor.MoreInteractor
import com.fenredor.twodgoldprice.domain.viewstate.MoreViewState

class MorePresenter(private val interactor: MoreInteractor)
    : MviBasePresenter<MoreView, MoreViewState>() {

    override fun bindIntents() {
        val checkVersion = intent(MoreView::checkVersionIntent)
                .flatMap { interactor.executeCheckVersionIntent() }
        subscribeViewState(checkVersion, MoreView::render)
    }
}
