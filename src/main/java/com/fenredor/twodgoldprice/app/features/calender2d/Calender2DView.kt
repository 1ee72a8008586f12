/*
 * Contract between fragment and presenter: two intent streams flow out, and each view state comes
 * back through render.
 */
package com.fenredor.twodgoldprice.app.features.calender2d

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.fenredor.twodgoldprice.domain.viewstate.Calender2DViewState
import io.reactivex.Observable

interface Calender2DView : MvpView {

    fun getCalender2DIntent(): Observable<Any>
    fun getCalender2DByMonthIntent(): Observable<String>
    fun render(viewState: Calender2DViewState)
}
