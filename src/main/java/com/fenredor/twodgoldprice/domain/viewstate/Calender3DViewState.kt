/*
 * States a 3D calendar screen renders: loading, a network failure, any other error with its cause,
 * a list of Myanmar3D draws, or a month's items.
 */
package com.fenredor.twodgoldprice.domain.viewstate

import com.fenredor.twodgoldprice.data.model.Calender3DByMonthItem
import com.fenredor.twodgoldprice.data.model.Myanmar3D

sealed class Calender3DViewState {
    object Progress : Calender3DViewState()
    object NetworkError : Calender3DViewState()
    class Error(val throwable: Throwable) : Calender3DViewState()
    /**
     * Two result shapes: a plain list of Myanmar3D values, or the year grid's
     * Calender3DByMonthItem entries.
     */
    class Calender3DResult(val dataList: List<Myanmar3D>) : Calender3DViewState()
    class Calender3DByMonthResult(val dataList: List<Calender3DByMonthItem>) : Calender3DViewState()
}
