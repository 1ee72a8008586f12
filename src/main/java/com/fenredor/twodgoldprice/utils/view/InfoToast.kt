/*
 * Shows a short toast with the message, or "Unknown Error!" when the message is null or empty.
 */
package com.fenredor.twodgoldprice.utils.view

import android.content.Context
import android.widget.Toast

class InfoToast(private val context: Context) {
    fun show(message: String?) {
        Toast.makeText(
            context, message.let {
                if (it.isNullOrEmpty())
                    "Unknown Error!"
                else it
            }, Toast.LENGTH_SHORT
        ).show()
    }
}
