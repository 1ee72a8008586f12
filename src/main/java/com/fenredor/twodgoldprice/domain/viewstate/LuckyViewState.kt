package com.fenredor.twodgoldprice.domain.viewstate

import com.fenredor.twodgoldprice.data.model.LuckyNumber

/**
 * Unlike the other view states, the payloads are read through getThrowable() and getResult().
 */
sealed class LuckyViewState {
    object Progress : LuckyViewState()
    object NetworkError : LuckyViewState()
    class Error(private val e: Throwable) : LuckyViewState() {
        fun getThrowable(): Throwable = e
    }
    class LuckyNumberResult(private val number: LuckyNumber) : LuckyViewState() {
        fun getResult(): LuckyNumber = number
    }
}
