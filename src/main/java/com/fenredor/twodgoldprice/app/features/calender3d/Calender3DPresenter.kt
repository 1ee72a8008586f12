/*
 * Turns the view's two intent streams into view states. Plain requests go through
 * executeGetCalender3DIntent and date strings through executeGetCalender3DByMonthIntent. Both
 * outputs are merged into one stream, which Mosby delivers to render.
 */
package com.fenredor.twodgoldprice.app.features.calender3d

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.fenredor.twodgoldprice.domain.interactor.Calender3DInteractor
import com.fenredor.twodgoldprice.domain.viewstate.Calender3DViewState

import io.reactivex.Observable

class Calender3DPresenter(
        private val interactor: Calender3DInteractor
) : MviBasePresenter<Calender3DView, Calender3DViewState>() {

    override fun bindIntents() {
        val calender3DObservable = intent(Calender3DView::getCalender3DIntent)
                .flatMap {
                    interactor.executeGetCalender3DIntent()
                }

        // switchMap drops a year request still running when another year is asked for.
        val calender3DByMonthObservable = intent(Calender3DView::getCalender3DByMonthIntent)
                .switchMap {
                    interactor.executeGetCalender3DByMonthIntent (it)

                }

        val allObservable =  Observable.merge(calender3DObservable, calender3DByMonthObservable)

        subscribeViewState(allObservable, Calender3DView::render)
    }
}
