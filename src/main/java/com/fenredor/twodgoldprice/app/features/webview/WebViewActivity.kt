package com.fenredor.twodgoldprice.app.features.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.mvp.BaseActivity
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager

import kotlinx.android.synthetic.main.activity_web_view.*

import org.koin.android.ext.android.inject

/**
 * Shows the app's website (its privacy policy) from the last stored version check.
 */
class WebViewActivity : BaseActivity() {

    private val internalStorageManager: InternalStorageManager by inject()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WebViewActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        setup()
        actions()
    }

    private fun setup() {
        // Links inside the page open in this WebView instead of a browser.
        webView.webViewClient = WebViewClient()
        val website = internalStorageManager.getAppVersion()?.appVersion?.website
        // Without a stored website the page stays blank.
        if (!website.isNullOrBlank()) {
            webView.loadUrl(website)
        }
    }

    private fun actions() {
        ivBack.setOnClickListener { finish() }
    }
}
