/*
 * A full-screen pager over image strings passed in through the "Images" extra. A counter shows the
 * current page against the total, and the close icon finishes the activity.
 */
package com.fenredor.twodgoldprice.app.features.home

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.fenredor.twodgoldprice.R

import kotlinx.android.synthetic.main.activity_myanmar_lottery.*

import java.util.ArrayList

class MyanmarLotteryActivity: AppCompatActivity() {
    companion object {
        /**
         * The extra key must match the one read in onCreate; otherwise the screen opens with an
         * empty list.
         */
        fun start(context: Context, imageList: ArrayList<String>) {
            val intent = Intent(context, MyanmarLotteryActivity::class.java)
            intent.putExtra("Images", imageList)
            context.startActivity(intent)
        }
    }

    private var list :ArrayList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myanmar_lottery)

        // A missing extra gives an empty list, so the counter then reads "1/0".
        list = intent.getStringArrayListExtra("Images") ?: ArrayList()

        setUp()
        actions()

    }

    private fun setUp() {
        tvPosition.text = "1/" + list.size
        vpg.adapter = ImageSlideShowPagerAdapter(this, list)
    }

    private fun actions() {
        vpg.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The position starts at zero, so selecting position 2 of 5 images shows "3/5".
                tvPosition.text = (position + 1).toString() + "/" + list.size
            }

        })
        ivClose.setOnClickListener {
            finish()
        }
    }

}
