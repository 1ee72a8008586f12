/*
 * Builds one ViewPager page per image URL: instantiateItem inflates the page, adds it and returns
 * the view itself as the key, isViewFromObject matches by that identity, and destroyItem removes
 * it again.
 */
package com.fenredor.twodgoldprice.app.features.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.fenredor.twodgoldprice.R

import kotlinx.android.synthetic.main.item_slide_image.view.*

import java.util.ArrayList

/**
 * One page per image URL; each page is a full-size image loaded with Glide.
 */
class ImageSlideShowPagerAdapter(private val context: Context, private val images: ArrayList<String>) : PagerAdapter() {

    /**
     * Page count follows the list size; the pager learns of list changes only through
     * notifyDataSetChanged.
     */
    override fun getCount(): Int {
        return images.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_slide_image, container, false)
        // A failed load shows the app icon.
        Glide.with(context)
            .load(images[position])
            .error(R.drawable.ic_app_icon)
            .into(view.iv)
        // The pager expects instantiateItem to add the view itself; the returned view is the
        // object destroyItem later receives.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
