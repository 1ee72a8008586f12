/*
 * Turns each check-version intent from a TipView into the interactor's check-version stream and
 * renders every resulting MoreViewState back on that view.
 */
package com.fenredor.twodgoldprice.app.features.tip

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.twodgoldprice.domain.interactor.MoreInteractor
import com.fenredor.twodgoldprice.domain.viewstate.MoreViewState

class TipPresenter(
        private val interactor: MoreInteractor
) : MviBasePresenter<TipView, MoreViewState>() {

    override fun bindIntents() {
        val checkVersionIntentObs =
                intent(TipView::checkVersionIntent)
                        .flatMap { interactor.executeCheckVersionIntent() }

        subscribeViewState(checkVersionIntentObs, TipView::render)
    }
}
