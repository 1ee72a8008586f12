/*
 * Base class for activities that keeps each instance registered with RxBus from onCreate to
 * onDestroy and collects Rx subscriptions in one CompositeDisposable, which is cleared on destroy.
 * In onCreate it subscribes to HTTP error events and delivers them on the main thread to handle,
 * which logs each event's type. Subclasses pass their own subscriptions to add so they end with
 * the activity. Activity results are also passed on to the fragments attached to the support
 * fragment manager.
 */
package com.fenredor.twodgoldprice.app.base.mvp

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenredor.twodgoldprice.data.network.interceptor.HttpErrorEvent
import com.fenredor.twodgoldprice.utils.RxBus
import com.fenredor.twodgoldprice.utils.view.ErrorDialog
import com.fenredor.twodgoldprice.utils.view.InfoToast
import com.fenredor.twodgoldprice.utils.view.ProgressDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Holds every subscription given to add, including the error-event one from onCreate.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Resolved lazily from Koin on first access and public so subclasses can show toasts.
     */
    val infoToast: InfoToast by inject()
    private val errorDialog: ErrorDialog by inject()
    private val progressDialog: ProgressDialog by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy.
        RxBus.get().register(this)

        //error event
        add(HttpErrorEvent.subscribe()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handle))
    }

    /**
     * Called on the main thread because of observeOn in onCreate; types other than UNAUTHORIZED
     * and MAINTENANCE reach the else branch.
     */
    private fun handle(errorEvent: HttpErrorEvent.Event) {

        Timber.d("HttpErrorEvent: ${errorEvent.type}")

        when(errorEvent.type){
            HttpErrorEvent.Type.UNAUTHORIZED -> {
            }
            HttpErrorEvent.Type.MAINTENANCE -> {
            }
            else -> {
                Timber.d("Nothing needs to be handled")
            }
        }

    }

    fun add(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        // clear disposes the held subscriptions but leaves the container reusable.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
        RxBus.get().unregister(this)
        super.onDestroy()
    }


    /**
     * Each fragment currently in supportFragmentManager gets the result after the activity's own
     * handling; child fragments of those fragments are not reached by this loop.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
