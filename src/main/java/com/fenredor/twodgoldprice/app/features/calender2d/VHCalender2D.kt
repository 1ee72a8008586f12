/*
 * Binds one Myanmar2D day record into a list row and builds rows that may carry a banner ad.
 * create inflates the row and, by view type, either starts an ad load or hides the ad slot. bind
 * then fills the date and the morning (M) and evening (E) fields from the record's am and pm
 * parts. Because the ad choice is made in create, a reused holder keeps the ad state it was built
 * with.
 */
package com.fenredor.twodgoldprice.app.features.calender2d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.data.model.Myanmar2D
import com.fenredor.twodgoldprice.utils.DateTimeUtils

class VHCalender2D(itemView: View): BaseViewHolder(itemView) {
    /**
     * Every field is set on each call, with a hint string when the record, its am or pm part, or
     * the field is null, so a reused row never shows an earlier record's values.
     */
    fun bind(item: Myanmar2D) {
        // When date is null, the hint text is passed through DateTimeUtils.getDayDate rather than
        // shown directly.
        itemView.findViewById<TextView>(R.id.tvDate2d).text = DateTimeUtils.getDayDate(item.date ?: itemView.context.getString(
            R.string.hint_date))

        itemView.findViewById<TextView>(R.id.tvSetM).text = item.am?.set ?: itemView.context.getString(R.string.hint_set_value)
        itemView.findViewById<TextView>(R.id.tvValueM).text = item.am?.`val` ?: itemView.context.getString(R.string.hint_set_value)
        itemView.findViewById<TextView>(R.id.tvResult2dM).text = item.am?.two_d ?: itemView.context.getString(R.string.hint_2d)

        itemView.findViewById<TextView>(R.id.tvSetE).text = item.pm?.set ?: itemView.context.getString(R.string.hint_set_value)
        itemView.findViewById<TextView>(R.id.tvValueE).text = item.pm?.`val` ?: itemView.context.getString(R.string.hint_set_value)
        itemView.findViewById<TextView>(R.id.tvResult2dE).text = item.pm?.two_d ?: itemView.context.getString(R.string.hint_2d)

        // The modern and internet fields fall back to the 2D hint, not the set-value hint.
        itemView.findViewById<TextView>(R.id.tvModernM).text = item.am?.modern ?: itemView.context.getString(R.string.hint_2d)
        itemView.findViewById<TextView>(R.id.tvInternetM).text = item.am?.internet ?: itemView.context.getString(R.string.hint_2d)

        itemView.findViewById<TextView>(R.id.tvModernE).text = item.pm?.modern ?: itemView.context.getString(R.string.hint_2d)
        itemView.findViewById<TextView>(R.id.tvInternetE).text = item.pm?.internet ?: itemView.context.getString(R.string.hint_2d)
    }

    companion object{
        fun create(parent: ViewGroup, viewType: Int): VHCalender2D {

            val view = when(viewType){
                0 -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_2d, parent, false)

                else -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_2d, parent, false)
            }

            when{
                // Only view type 0 requests an ad; a type 1 row skips the request and collapses
                // the slot.
                viewType == 0 -> {
                    view.findViewById<AdView>(R.id.adView).apply {
                        val adRequest = AdRequest.Builder().build()
                        loadAd(adRequest)
                        adListener = object: AdListener() {
                            override fun onAdLoaded() {
                                super.onAdLoaded()
                                // The slot is made visible only after a load succeeds.
                                view.findViewById<AdView>(R.id.adView).visibility = View.VISIBLE
                            }
                        }
                    }
                }
                else ->{
                    // GONE, not INVISIBLE, so the empty ad slot takes no space.
                    view.findViewById<AdView>(R.id.adView).visibility = View.GONE
                }
            }
            return VHCalender2D(view)
        }
    }
}
