/*
 * States of the lucky number screen: loading, network failure, any other error, or a LuckyNumber
 * to show.
 */
package com.fenredor.twodgoldprice.domain.viewstate

import com.fenredor.twodgoldprice.data.model.LuckyNumber

sealed class LuckyViewState {
    object Progress : LuckyViewState()
    object NetworkError : LuckyViewState()
    class Error(val throwable: Throwable) : LuckyViewState()
    class LuckyNumberResult(val result: LuckyNumber) : LuckyViewState()
}
