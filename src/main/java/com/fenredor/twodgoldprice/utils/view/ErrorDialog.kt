/*
 * Shows an alert titled with the "sorry" string and an OK button that closes it.
 */
package com.fenredor.twodgoldprice.utils.view

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.fenredor.twodgoldprice.R

class ErrorDialog {
    fun show(context: Context, message: String?) {
        val alertDialog = AlertDialog.Builder(context)
            .setTitle(context.resources.getString(R.string.sorry))
            .setPositiveButton(context.resources.getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()

        // With a null or empty message, the alert has only the title and the button.
        if (!message.isNullOrEmpty()) {
            alertDialog.setMessage(message)
        }

        alertDialog.show()
    }
}
