/*
 * Implements MainThread by handing out the Android main-thread RxJava scheduler, so results
 * observed on it run on the UI thread.
 */
package com.fenredor.twodgoldprice.app.executor

import com.fenredor.twodgoldprice.domain.executor.MainThread
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

class UiThread : MainThread {

    override fun getScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
