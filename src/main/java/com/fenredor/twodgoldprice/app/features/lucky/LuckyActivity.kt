/*
 * Screen that shows activity_lucky and closes on its back icon; start() opens it from any caller.
 */
package com.fenredor.twodgoldprice.app.features.lucky

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.mvp.BaseActivity

import kotlinx.android.synthetic.main.activity_lucky.*

/**
 * Hosts LuckyFragment, which activity_lucky declares statically.
 */
class LuckyActivity : BaseActivity() {

    // start() adds no extras, so the screen needs nothing from its caller.
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LuckyActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before actions(), which reads ivBack from it through the
        // synthetic accessor.
        setContentView(R.layout.activity_lucky)
        actions()
    }

    private fun actions() {
        // Finishing returns to whatever screen started this one.
        ivBack.setOnClickListener { finish() }
    }
}
