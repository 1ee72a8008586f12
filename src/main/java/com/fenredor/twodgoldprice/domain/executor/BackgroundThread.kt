/*
 * Supplies the RxJava Scheduler on which interactors run their work.
 */
package com.fenredor.twodgoldprice.domain.executor

import io.reactivex.Scheduler

interface BackgroundThread {
    fun getScheduler(): Scheduler
}
