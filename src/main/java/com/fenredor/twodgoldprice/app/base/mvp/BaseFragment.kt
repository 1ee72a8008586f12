/*
 * Base class for fragments that, like the activity base, registers with RxBus in onCreate and, in
 * onDestroy, clears its CompositeDisposable before unregistering. Its dependencies are resolved
 * lazily from Koin, and only internalStorageManager is exposed to subclasses.
 */
package com.fenredor.twodgoldprice.app.base.mvp

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.utils.RxBus
import com.fenredor.twodgoldprice.utils.view.ErrorDialog
import com.fenredor.twodgoldprice.utils.view.InfoToast
import com.fenredor.twodgoldprice.utils.view.ProgressDialog
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject

/**
 * Basic Fragment.
 *
 */
abstract class BaseFragment : Fragment() {

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Resolved on first access, so a fragment that never uses it does not fetch it.
     */
    val internalStorageManager: InternalStorageManager by inject()
    private val infoToast: InfoToast by inject()
    private val errorDialog: ErrorDialog by inject()
    private val progressDialog: ProgressDialog by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Undone in onDestroy rather than onDestroyView, so the registration lasts while the view
        // is recreated.
        RxBus.get().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Disposes whatever is held while keeping the container usable.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
        RxBus.get().unregister(this)
        super.onDestroy()
    }

}
