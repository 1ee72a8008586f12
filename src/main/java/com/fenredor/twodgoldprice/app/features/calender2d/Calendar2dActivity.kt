/*
 * Opens the 2D calendar screen and closes it from the back icon; start() is the entry point, and
 * onCreate inflates the layout before wiring the click.
 */
package com.fenredor.twodgoldprice.app.features.calender2d

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.mvp.BaseActivity

import kotlinx.android.synthetic.main.activity_calendar_2d.*

/**
 * Hosts Calender2DFragment, which activity_calendar_2d declares statically.
 */
class Calendar2dActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before actions(), because ivBack is looked up in the inflated
        // views.
        setContentView(R.layout.activity_calendar_2d)
        actions()
    }

    private fun actions() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, Calendar2dActivity::class.java)
            // No FLAG_ACTIVITY_NEW_TASK is added, so the caller passes an Activity context.
            context.startActivity(intent)
        }
    }
}
