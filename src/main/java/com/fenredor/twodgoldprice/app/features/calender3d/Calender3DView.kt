/*
 * Contract between the 3D calendar screen and its presenter: two intent streams go out, and view
 * states come back through render.
 */
package com.fenredor.twodgoldprice.app.features.calender3d

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.fenredor.twodgoldprice.domain.viewstate.Calender3DViewState

import io.reactivex.Observable

interface Calender3DView :MvpView {
    fun render(viewState: Calender3DViewState)

    fun getCalender3DIntent(): Observable<Any>

    fun getCalender3DByMonthIntent(): Observable<String>
}
