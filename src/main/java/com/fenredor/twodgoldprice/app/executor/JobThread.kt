package com.fenredor.twodgoldprice.app.executor

import com.fenredor.twodgoldprice.domain.executor.BackgroundThread
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class JobThread : BackgroundThread {

    /**
     * Requests and storage reads run on RxJava's io pool, off the Android main thread.
     */
    override fun getScheduler(): Scheduler {
        return Schedulers.io()
    }
}
