/*
 * Shows a progress dialog and keeps one reference to it, so the dialog can be replaced or
 * dismissed later.
 */
package com.fenredor.twodgoldprice.utils.view

import android.app.Dialog
import android.content.Context
import com.fenredor.twodgoldprice.R

class ProgressDialog {
    private var dialog: Dialog? = null

    fun show(context: Context) {
        // Closes any dialog still shown by an earlier call before the reference is replaced.
        dismiss()
        dialog = Dialog(context, R.style.TransparentDialog).apply {
            setContentView(R.layout.dialog_progress)
            show()
        }
    }

    fun dismiss() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
}
