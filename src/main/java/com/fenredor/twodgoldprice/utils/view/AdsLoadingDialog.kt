/*
 * Shows a full-screen loading dialog and keeps a reference to it so that dismiss can close it
 * later.
 */
package com.fenredor.twodgoldprice.utils.view

import android.app.Dialog
import android.content.Context
import com.fenredor.twodgoldprice.R

class AdsLoadingDialog {
    private var dialog: Dialog? = null

    fun show(context: Context) {
        dialog = Dialog(context, R.style.TransparentDialog)
            .apply {
                setContentView(R.layout.dialog_ads_loading)
                // The back button and outside taps can't close it; only dismiss can.
                setCancelable(false)
                show()
            }
    }

    fun dismiss() {
        // Does nothing if show was never called or the dialog is already closed.
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
}
