package com.fenredor.twodgoldprice.app.features.calender2d

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.twodgoldprice.domain.interactor.Calender2DInteractor
import com.fenredor.twodgoldprice.domain.viewstate.Calender2DViewState
import io.reactivex.Observable

class Calender2DPresenter(private val interactor: Calender2DInteractor) :
    MviBasePresenter<Calender2DView, Calender2DViewState>() {

    override fun bindIntents() {

        // flatMap does not cancel earlier requests. Overlapping requests can deliver results in
        // any order, and each result is rendered.
        val getCalender2DIntentObs = intent(Calender2DView::getCalender2DIntent)
            .flatMap { interactor.executeGetCalender2DIntent() }

        val getCalender2DByMonthIntentObs = intent(Calender2DView::getCalender2DByMonthIntent)
            .flatMap { interactor.executeGetCalender2DByMonthIntent(it) }

        // Both intent streams are merged into one stream of view states, which is passed to the
        // view's render.
        subscribeViewState(
            Observable.merge(
                getCalender2DIntentObs,
                getCalender2DByMonthIntentObs
            ), Calender2DView::render
        )
    }
}
