/*
 * Shows the 3D calendar layout as its own screen, and the back icon closes it. start launches the
 * screen from any Context with a plain Intent that carries no extras.
 */
package com.fenredor.twodgoldprice.app.features.calender3d

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.mvp.BaseActivity

class Calendar3dActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar_3d)
        setup()
        // actions runs after setContentView because it looks up ivBack in the inflated layout.
        actions()
    }

    private fun actions() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    private fun setup() {
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, Calendar3dActivity::class.java)
            context.startActivity(intent)
        }
    }
}
