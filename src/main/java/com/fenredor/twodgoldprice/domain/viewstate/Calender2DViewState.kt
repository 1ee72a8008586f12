/*
 * States a 2D calendar screen renders: loading, a network failure, any other error with its cause,
 * a list of Myanmar2D days, or a month's items.
 */
package com.fenredor.twodgoldprice.domain.viewstate

import com.fenredor.twodgoldprice.data.model.Calender2DByMonthItem
import com.fenredor.twodgoldprice.data.model.Myanmar2D

sealed class Calender2DViewState {
    object Progress : Calender2DViewState()
    object NetworkError : Calender2DViewState()
    class Error(val throwable: Throwable) : Calender2DViewState()
    /**
     * Two result shapes: a plain list of Myanmar2D values, or the month grid's
     * Calender2DByMonthItem entries.
     */
    class Calender2DResult(val dataList: List<Myanmar2D>) : Calender2DViewState()
    class Calender2DByMonthResult(val dataList: List<Calender2DByMonthItem>) : Calender2DViewState()
}
