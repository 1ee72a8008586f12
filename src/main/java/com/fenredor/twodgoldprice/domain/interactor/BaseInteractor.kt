/*
 * Holds the main and background schedulers shared by interactor subclasses, which read them
 * through these getters while building their Observable chains.
 */
package com.fenredor.twodgoldprice.domain.interactor

import com.fenredor.twodgoldprice.domain.executor.BackgroundThread
import com.fenredor.twodgoldprice.domain.executor.MainThread

open class BaseInteractor(private val mainThread: MainThread, private val backgroundThread: BackgroundThread) {
    fun getBackgroundThread(): BackgroundThread {
        return backgroundThread
    }

    fun getMainThread(): MainThread {
        return mainThread
    }
}
