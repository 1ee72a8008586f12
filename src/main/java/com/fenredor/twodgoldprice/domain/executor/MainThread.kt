/*
 * Supplies the RxJava Scheduler on which interactors deliver their view states.
 */
package com.fenredor.twodgoldprice.domain.executor

import io.reactivex.Scheduler

interface MainThread {
    fun getScheduler(): Scheduler
}
