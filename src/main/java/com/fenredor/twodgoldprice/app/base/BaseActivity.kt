package com.fenredor.twodgoldprice.app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenredor.twodgoldprice.utils.RxBus
import com.fenredor.twodgoldprice.utils.view.ErrorDialog
import com.fenredor.twodgoldprice.utils.view.ProgressDialog
import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import org.koin.android.ext.android.inject

/**
 * Activity bound to an MVI presenter. The presenter from createPresenter() is attached in
 * onStart, so intents emitted after super.onStart() reach it; it is detached in onStop and
 * destroyed in onDestroy. The subclass must implement V.
 */
abstract class BaseActivity<VS, V : MvpView, P : MviBasePresenter<V, VS>> : AppCompatActivity() {

    private var boundPresenter: P? = null

    val progressDialog: ProgressDialog by inject()
    val errorDialog: ErrorDialog by inject()

    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)
    }

    override fun onStart() {
        super.onStart()
        val presenter = boundPresenter ?: createPresenter().also { boundPresenter = it }
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
    }

    override fun onStop() {
        boundPresenter?.detachView()
        super.onStop()
    }

    override fun onDestroy() {
        boundPresenter?.destroy()
        boundPresenter = null
        RxBus.get().unregister(this)
        super.onDestroy()
    }
}
