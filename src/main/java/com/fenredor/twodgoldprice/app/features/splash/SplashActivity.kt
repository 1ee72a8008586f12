/*
 * Checks whether the app needs updating each time the screen starts, then either offers an update
 * or moves on to the landing screen. If the stored version date equals today's date, the stored
 * app version is rendered straight away with no request. Otherwise an event on checkVersionRelay
 * goes to the presenter, and the states it produces come back through render. A progress state
 * shows a dialog, a network error offers a retry that emits on the relay again, and any other
 * error shows the error dialog. On creation the Firebase topic subscription moves from "test" to
 * "general".
 */
package com.fenredor.twodgoldprice.app.features.splash

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.google.firebase.messaging.FirebaseMessaging
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseActivity
import com.fenredor.twodgoldprice.app.features.landing.LandingActivity
import com.fenredor.twodgoldprice.app.features.update.UpdateDialogFragment
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.domain.viewstate.SplashViewState
import com.fenredor.twodgoldprice.utils.DateTimeUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject

class SplashActivity : BaseActivity<SplashViewState, SplashView, SplashPresenter>(), SplashView {

    private val mPresenter by inject<SplashPresenter>()
    private val internalStorageManager by inject<InternalStorageManager>()
    /**
     * A PublishSubject keeps no past events, so only events emitted after the presenter has
     * subscribed start a version check, one per onNext.
     */
    private val checkVersionRelay = PublishSubject.create<Any>()

    override fun createPresenter(): SplashPresenter = mPresenter

    override fun checkVersionIntent(): Observable<Any> = checkVersionRelay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        FirebaseMessaging.getInstance().unsubscribeFromTopic("test")
        FirebaseMessaging.getInstance().subscribeToTopic("general")
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so coming back to this screen repeats the check.
        checkVersion()
    }

    override fun render(viewState: SplashViewState) {
        when (viewState) {
            is SplashViewState.Progress -> renderProgress()
            is SplashViewState.NetworkError -> renderNetworkError()
            is SplashViewState.Error -> renderError(viewState)
            is SplashViewState.CheckVersionResult -> renderCheckVersionResult(viewState)
        }
    }

    private fun renderProgress() {
        progressDialog.show(this)
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()
        val dialog: Dialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.oops))
            .setMessage(getString(R.string.error_message_network))
            .setPositiveButton(getString(R.string.retry)) { dialog, _ ->
                dialog.dismiss()
                // Emitting again sends a new request through the presenter, the same path
                // checkVersion takes when the stored date is not today.
                checkVersionRelay.onNext(Any())
            }.create()
        // The dialog cannot be dismissed with back or an outside tap, so retry is the only way to
        // leave it.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun renderError(error: SplashViewState.Error) {
        progressDialog.dismiss()
        errorDialog.show(this, error.throwable.localizedMessage)
    }

    private fun renderCheckVersionResult(viewState: SplashViewState.CheckVersionResult) {
        progressDialog.dismiss()
        val versionCode = try {
            // A null appVersion gives 0, and the else branch then does nothing, so the screen
            // stays put. An exception gives 9, which counts as current.
            viewState.appVersion.appVersion?.version_code ?: 0
        } catch (e: Exception) {
            9
        }
        // Offer an update when the server reports a version code newer than 9
        if (versionCode > 9) {
            // For example, a server version_code of 12 passes the check and the dialog opens with
            // that app version; a null appVersion shows nothing.
            viewState.appVersion.appVersion?.let {
                        UpdateDialogFragment.newInstance(it).show(supportFragmentManager, "UpdateDialog")
                    }
        } else viewState.appVersion.appVersion?.let { goToLanding() }
    }

    private fun checkVersion() {
        // Example: if the stored date equals today, the cached version is used and no request is
        // sent; any other date, including none stored, emits on the relay.
        if (internalStorageManager.getVersionDate() == DateTimeUtils.currentDate) {
            internalStorageManager.getAppVersion()?.let {
                renderCheckVersionResult(SplashViewState.CheckVersionResult(it))
            }
        } else checkVersionRelay.onNext(Any())
    }

    private fun goToLanding() {
        // The landing screen opens after a 500 ms delay posted on the main looper; runOnUiThread
        // then runs at once because the callback is already on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            runOnUiThread {
                // This finishes this activity and any below it in the task before the landing
                // screen starts, so back does not return to the splash.
                finishAffinity()
                LandingActivity.start(this)
            }
        }, 500)
    }

    companion object
}
