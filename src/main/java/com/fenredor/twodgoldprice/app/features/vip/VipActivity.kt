/*
 * Hosts the VIP screen layout, opened through start(context); the back icon just finishes the
 * activity.
 */
package com.fenredor.twodgoldprice.app.features.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.mvp.BaseActivity
import kotlinx.android.synthetic.main.activity_vip.*

class VipActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VipActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before actions touches synthetic view references such as ivBack.
        setContentView(R.layout.activity_vip)
        setup()
        actions()
    }

    private fun setup() {

    }

    private fun actions() {
        ivBack.setOnClickListener { finish() }
    }
}
