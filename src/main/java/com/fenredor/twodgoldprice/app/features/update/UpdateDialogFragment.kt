/*
 * Shows an update prompt built from an AppVersion passed in as JSON arguments, with store, APK
 * download and skip actions. Callers must go through newInstance so the arguments exist; the lazy
 * appVersion parses them on first access in onStart. setup decides which controls appear and
 * actions wires them; every exit dismisses the dialog and calls finishAffinity before opening a
 * URL or the landing screen.
 */
package com.fenredor.twodgoldprice.app.features.update

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseDialogFragment
import com.fenredor.twodgoldprice.app.features.landing.LandingActivity
import com.fenredor.twodgoldprice.data.model.AppVersion
import com.google.gson.Gson
import kotlinx.android.synthetic.main.dialog_update.*

class UpdateDialogFragment : BaseDialogFragment() {

    // Kept in the arguments as JSON, so a recreated dialog still has it.
    private val appVersion: AppVersion? by lazy {
        // Gson returns null for a null string, so missing arguments give a null appVersion and
        // every use below goes through ?.
        Gson().fromJson(arguments?.getString(ARG_APP_VERSION), AppVersion::class.java)
    }

    companion object {
        private const val ARG_APP_VERSION = "appVersion"

        fun newInstance(appVersion: AppVersion): UpdateDialogFragment {
            return UpdateDialogFragment().apply {
                arguments = Bundle().apply { putString(ARG_APP_VERSION, Gson().toJson(appVersion)) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_update, container, false)
    }

    override fun onStart() {
        super.onStart()
        setup()
        actions()
    }

    private fun setup() {
        tvTitle.text = appVersion?.title
        tvMessage.text = appVersion?.description
        // The download button is only made visible when an APK URL exists.
        if (!appVersion?.apk_url.isNullOrBlank())
            btnDownload.visibility = View.VISIBLE
        // Skipping is only offered when the update is not forced
        if (appVersion?.force_update != 1) {
            btnSkip.visibility = View.VISIBLE
            ivClose.visibility = View.VISIBLE
        }
    }

    private fun actions() {
        btnUpdate.setOnClickListener {
            // With a blank store URL the click does nothing and the dialog stays open.
            if (!appVersion?.store_url.isNullOrBlank()) {
                dismiss()
                activity?.finishAffinity()
                startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(appVersion?.store_url) })
            }
        }
        btnDownload.setOnClickListener {
            if (!appVersion?.apk_url.isNullOrBlank()) {
                dismiss()
                activity?.finishAffinity()
                startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(appVersion?.apk_url) })
            }
        }
        btnSkip.setOnClickListener { goToLanding() }
        ivClose.setOnClickListener { goToLanding() }
    }

    private fun goToLanding() {
        // Without a context nothing happens, not even the dismiss.
        context?.let {
            dismiss()
            activity?.finishAffinity()
            LandingActivity.start(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
