package com.fenredor.twodgoldprice.domain.viewstate

import com.fenredor.twodgoldprice.data.model.HomeResponse
import com.fenredor.twodgoldprice.data.model.MyanmarLottery

/**
 * Nothing follows a Myanmar lottery result and asks the view to do nothing.
 */
sealed class HomeViewState {
    object Progress : HomeViewState()
    object NetworkError : HomeViewState()
    class Error(val throwable: Throwable) : HomeViewState()
    class GetHomeResult(val homeResponse: HomeResponse) : HomeViewState()
    class GetMyanmarLotteryResult(val myanmarLotteryResult: MyanmarLottery) : HomeViewState()
    object Nothing : HomeViewState()
}
