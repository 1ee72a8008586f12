/*
 * Shows an alert with an OK button that closes it. The icon, title and message are each set only
 * when given, so any part that is left out doesn't appear.
 */
package com.fenredor.twodgoldprice.utils.view

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.fenredor.twodgoldprice.R

class InfoDialog {
    /**
     * The icon is a drawable resource id.
     */
    fun show(context: Context, icon: Int?, title: String?, message: String?) {
        val alertDialog = AlertDialog.Builder(context)
            .setPositiveButton(context.resources.getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()

        if (icon != null) {
            alertDialog.setIcon(icon)
        }

        if (!title.isNullOrEmpty()) {
            alertDialog.setTitle(title)
        }

        if (!message.isNullOrEmpty()) {
            alertDialog.setMessage(message)
        }

        alertDialog.show()
    }
}
