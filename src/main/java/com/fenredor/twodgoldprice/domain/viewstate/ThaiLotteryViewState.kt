package com.fenredor.twodgoldprice.domain.viewstate

import com.fenredor.twodgoldprice.data.model.CheckThaiLotteryResponse
import com.fenredor.twodgoldprice.data.model.ThaiLottery

/**
 * Nothing follows a number check result and asks the view to do nothing.
 */
sealed class ThaiLotteryViewState {
    object Progress : ThaiLotteryViewState()
    object NetworkError : ThaiLotteryViewState()
    class Error(val throwable: Throwable) : ThaiLotteryViewState()
    class ThaiLotteryResult(val thaiLottery: ThaiLottery) : ThaiLotteryViewState()
    class CheckThaiLotteryResult(val checkThaiLotteryResponse: CheckThaiLotteryResponse) : ThaiLotteryViewState()
    object Nothing : ThaiLotteryViewState()
}
