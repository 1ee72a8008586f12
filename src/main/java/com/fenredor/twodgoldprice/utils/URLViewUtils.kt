package com.fenredor.twodgoldprice.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber

object URLViewUtils {

    /** Opens this app's Play Store page, in the store app if there is one, else in a browser. */
    fun openPlayStore(context: Context) {
        val packageName = context.packageName
        try {
            start(context, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            showURL(context, playStoreUrl(context))
        }
    }

    fun showURL(context: Context, url: String) {
        try {
            start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Timber.e("No activity can open $url")
        }
    }

    /** Lets the user send this app's Play Store link with any app that shares text. */
    fun shareApp(context: Context) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, playStoreUrl(context))
        }
        try {
            start(context, Intent.createChooser(send, null))
        } catch (e: ActivityNotFoundException) {
            Timber.e("No activity can share text")
        }
    }

    private fun playStoreUrl(context: Context): String =
        "https://play.google.com/store/apps/details?id=${context.packageName}"

    private fun start(context: Context, intent: Intent) {
        // Outside an activity a new task is required.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
