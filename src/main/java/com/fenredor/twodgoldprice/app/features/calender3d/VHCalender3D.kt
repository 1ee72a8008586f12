/*
 * Draws one 3D result row: the number, or a hint string when there is none, plus the day and date
 * when a date is present. create also sets up an ad banner, but only for view type 3.
 */
package com.fenredor.twodgoldprice.app.features.calender3d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.data.model.Myanmar3D
import com.fenredor.twodgoldprice.utils.DateTimeUtils

import kotlinx.android.synthetic.main.item_3d.view.*

class VHCalender3D(itemView: View) : BaseViewHolder(itemView) {

    fun bind(item: Myanmar3D) {

        // A null three_d falls back to the hint string.
        itemView.tvResult3d.text = item.three_d ?: itemView.context.getString(
            R.string.hint_3d)

        // When date is null, the day and date views are left unchanged.
        if (item.date != null) {
            itemView.tvDay3d.text = DateTimeUtils.getDay(item.date)
            itemView.tvDate3d.text = DateTimeUtils.getDate(item.date)
        }

    }

    companion object {
        fun create(parent: ViewGroup, viewType: Int): VHCalender3D {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_3d, parent, false)
            // view type 3 is the ad row
            if(viewType==3){
                // The banner is made visible only once onAdLoaded fires; until then it keeps
                // whatever visibility the layout gives it.
                view.adView.loadAd(AdRequest.Builder().build())
                view.adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        view.findViewById<AdView>(R.id.adView).visibility = View.VISIBLE
                    }
                }
            }else{
                // Rows that are not ads hide the banner and never request an ad.
                view.adView.visibility = View.GONE
            }
            return VHCalender3D(view)
        }
    }
}
