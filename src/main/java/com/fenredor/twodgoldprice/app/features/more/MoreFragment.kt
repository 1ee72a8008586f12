/*
 * Runs the "more" settings screen and sends one intent, a version check, to the presenter. Each
 * onStart and each tap on the network dialog's retry button push a value into checkVersionRelay.
 * MorePresenter turns that value into MoreViewState values, which come back through render. render
 * shows or dismisses progress, shows error dialogs, or applies the version result. That result
 * shows or hides the privacy-policy row by whether a website is present, and can show the update
 * row. setUp and actions use requireView, so they only work once the view exists; the notification
 * switch reads and writes InternalStorageManager.
 */
package com.fenredor.twodgoldprice.app.features.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat

import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseFragment
import com.fenredor.twodgoldprice.app.features.entry.EntryActivity
import com.fenredor.twodgoldprice.app.features.webview.WebViewActivity
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.domain.viewstate.MoreViewState
import com.fenredor.twodgoldprice.utils.URLViewUtils

import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject

import timber.log.Timber

class MoreFragment : BaseFragment<MoreViewState, MoreView, MorePresenter>(), MoreView {
    /**
     * Assigned in setUp. Reading it before onViewCreated throws, as with any unset lateinit
     * property.
     */
    private lateinit var consentInformation: ConsentInformation

    companion object {
        fun newInstance(): MoreFragment {
            return MoreFragment()
        }
    }
    /**
     * A PublishSubject gives a value only to subscribers present when onNext is called, so a
     * trigger reaches the presenter only after bindIntents has subscribed to it.
     */
    private val checkVersionRelay = PublishSubject.create<Any>()
    /**
     * Injected by Koin and handed to the base class through createPresenter.
     */
    private val mPresenter: MorePresenter by inject()
    private val internalStorageManager: InternalStorageManager by inject()

    /**
     * Website from the latest version result, or an empty string when the result carries none.
     */
    private var website: String = ""

    override fun createPresenter(): MorePresenter {
        return mPresenter
    }

    override fun checkVersionIntent(): PublishSubject<Any> {
        return checkVersionRelay
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp sets the switch's checked state before actions attaches its listener, so restoring
        // the stored value does not call saveNotification.
        setUp()
        actions()
    }

    override fun onStart() {
        super.onStart()
        // Runs the version check every time the fragment starts, including when the user comes
        // back from the Play Store or a browser.
        checkVersionRelay.onNext(Any())
    }

    private fun setUp() {

        val debugSettings = ConsentDebugSettings.Builder(requireContext())
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId("9B29C64417328187A38AC125BBC5BFBC")
            .build()


        val params = ConsentRequestParameters
            .Builder()
            .build()
        // The privacy-settings row is visible only when the status is REQUIRED; any other status
        // hides it.
        consentInformation = UserMessagingPlatform.getConsentInformation(requireContext())
        requireView().findViewById<LinearLayout>(R.id.cvPrivacyPolicySettings).apply {
            visibility = if (consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                View.VISIBLE
            } else View.GONE
        }
        requireView().findViewById<TextView>(R.id.tvVersion).text = getString(R.string.label_version, "1.7.0")
        // Restores the stored notification preference; a change only gets saved through the
        // listener added in actions.
        requireView().findViewById<SwitchCompat>(R.id.swNotifications).isChecked = internalStorageManager.getNotification()
    }

    private fun actions() {
        // Tapping anywhere on the row toggles the switch, which fires the checked-change listener
        // below, so both ways of changing it save through that one listener.
        requireView().findViewById<LinearLayout>(R.id.cvNotification).setOnClickListener {
            requireView().findViewById<SwitchCompat>(R.id.swNotifications).toggle()
        }
        requireView().findViewById<SwitchCompat>(R.id.swNotifications).setOnCheckedChangeListener { compoundButton, b ->
            internalStorageManager.saveNotification(b)
        }
        requireView().findViewById<LinearLayout>(R.id.cvUpdate).setOnClickListener {
            context?.let {
                URLViewUtils.openPlayStore(it)
            }

        }
        requireView().findViewById<LinearLayout>(R.id.cvPrivacyPolicy).setOnClickListener {
            context?.let {
                WebViewActivity.start(it)
            }

        }
        requireView().findViewById<LinearLayout>(R.id.cvRateUs).setOnClickListener {
            // If there is no stored version, no appVersion or no rate_url, or if the URL is blank,
            // the user is sent to the Play Store instead.
            val rateUrl = internalStorageManager.getAppVersion()?.appVersion?.rate_url
            if (rateUrl.isNullOrBlank()) {
                context?.let {
                    URLViewUtils.openPlayStore(it)
                }
            } else {
                context?.let {
                    URLViewUtils.showURL(it, rateUrl)
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.cvShareApp).setOnClickListener {
            context?.let {
                URLViewUtils.shareApp(it)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.cvPrivacyPolicySettings).setOnClickListener {
            // The callback gets the form's error when the form is dismissed, and its message is
            // logged.
            UserMessagingPlatform.showPrivacyOptionsForm(requireActivity()) {
                Timber.e(it?.message)
            }
        }

        // A long press opens EntryActivity; returning true consumes the event.
        requireView().findViewById<TextView>(R.id.tvVersion).setOnLongClickListener {
            context?.let {
                EntryActivity.start(it)
            }
            true
        }

    }

    /**
     * Any state other than these four is ignored and leaves the screen as it is.
     */
    override fun render(viewState: MoreViewState) {
        if (viewState is MoreViewState.Progress) {
            renderProgress()
        } else if (viewState is MoreViewState.NetworkError) {
            renderNetworkError()
        } else if (viewState is MoreViewState.Error) {
            renderError(viewState)
        } else if (viewState is MoreViewState.CheckVersionResult) {
            renderCheckVersionResult(viewState)
        }
    }

    private fun renderProgress() {
        context?.let { progressDialog.show(it) }
    }

    private fun renderNetworkError() {
        // Each state that is not Progress first dismisses the progress dialog opened by
        // renderProgress.
        progressDialog.dismiss()

        context?.let {
            val builder = AlertDialog.Builder(it)
                .setTitle(resources.getString(R.string.oops))
                .setMessage(resources.getString(R.string.error_message_network))
                .setPositiveButton(resources.getString(R.string.retry)) { di, _ ->
                    di.dismiss()
                    // Retry pushes into the same relay as onStart, so the presenter runs the
                    // version check again.
                    checkVersionRelay.onNext(Any())
                }

            with(builder) {
                // Not cancelable, so the dialog closes only through the retry button.
                setCancelable(false)
                create()
                show()
            }
        }
    }

    private fun renderError(e: MoreViewState.Error) {
        progressDialog.dismiss()
        context?.let { errorDialog.show(it, e.throwable.localizedMessage) }
    }

    private fun renderCheckVersionResult(result: MoreViewState.CheckVersionResult) {
        progressDialog.dismiss()
        // Becomes an empty string when either appVersion or website is null, and that hides the
        // privacy-policy row.
        website = result.appVersion.appVersion?.website ?: ""
        if (website.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.cvPrivacyPolicy).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.cvPrivacyPolicy).visibility = View.VISIBLE
        }
        var versionCode = 9
        try {
            // Example: a version_code of 10 gets past the check below and shows the update row; a
            // null appVersion or version_code gives 0, so the row is left as it is.
            versionCode = result.appVersion.appVersion?.version_code ?: 0
        } catch (e: Exception) {

        }

        // Show the update entry only when the server reports a newer build than this one
        if (versionCode > 9) {

            // This only ever makes the row visible; the label takes version_name, which may be
            // null.
            requireView().findViewById<LinearLayout>(R.id.cvUpdate).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvUpdateLabel).text =
                getString(R.string.label_update, result.appVersion.appVersion?.version_name)

        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
