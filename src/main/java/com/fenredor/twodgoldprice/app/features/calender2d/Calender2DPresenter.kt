package com.fenredor.twodgoldprice.app.features.calender2d

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.twodgoldprice.domain.interactor.Calender2DInteractor
import com.fenredor.twodgoldprice.domain.viewstate.Calender2DViewState
import io.reactivex.Observable

class Calender2DPresenter(private val interactor: Calender2DInteractor) :
    MviBasePresenter<Calender2DView, Calender2DViewState>() {

    override fun bindIntents() {

        val getCalender2DIntentObs = intent(Calender2DView::getCalender2DIntent)
            .flatMap { interactor.executeGetCalender2DIntent() }

        // switchMap drops a month request still running when another month is asked for, so only
        // the latest month's result is rendered.
        val getCalender2DByMonthIntentObs = intent(Calender2DView::getCalender2DByMonthIntent)
            .switchMap { interactor.executeGetCalender2DByMonthIntent(it) }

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
