/*
 * Shows one prize row whose numbers sit in a nested three-column grid with its own adapter,
 * optionally topped by a banner ad. create builds the grid and decides on the ad once per holder.
 * bind sets the name and amount and passes the numbers down to the nested adapter.
 */
package com.fenredor.twodgoldprice.app.features.thailottery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.data.model.ThaiLotteryPrize

class VHThaiLotterySmall(itemView: View) : BaseViewHolder(itemView) {
    companion object{
        fun create(parent: ViewGroup, viewType: Int) : VHThaiLotterySmall {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_thai_lottery_small, parent, false)
            view.findViewById<LinearLayout>(R.id.llPrize).clipToOutline = true

            // The inner list does not scroll on its own and leaves scrolling to the outer list;
            // fixed size means changes to its adapter do not resize it.
            view.findViewById<RecyclerView>(R.id.rvNumbers).setHasFixedSize(true)
            view.findViewById<RecyclerView>(R.id.rvNumbers).isNestedScrollingEnabled = false
            view.findViewById<RecyclerView>(R.id.rvNumbers).layoutManager = GridLayoutManager(view.context, 3)
            val adapter = ThaiLotteryNumberSmallRecyclerAdapter()
            view.findViewById<RecyclerView>(R.id.rvNumbers).adapter = adapter

            // When created by ThaiLotterySmallRecyclerAdapter, viewType is the row position, so
            // only the row at position 0 shows an ad. The ad is requested once here, not on each
            // bind.
            if(viewType == 0) {
                view.findViewById<AdView>(R.id.adView).visibility = View.VISIBLE

                val adRequest: AdRequest = AdRequest.Builder().build()

                view.findViewById<AdView>(R.id.adView).loadAd(adRequest)
            }else{
                view.findViewById<AdView>(R.id.adView).visibility = View.GONE
            }

            return VHThaiLotterySmall(view)
        }
    }

    fun bind(prize: ThaiLotteryPrize?){
        itemView.findViewById<TextView>(R.id.tvName).text = prize?.name ?: ""

        // A null prize or null number list passes an empty list, never null, to setDataList.
        itemView.findViewById<TextView>(R.id.tvPrize).text = String.format(itemView.context.getString(R.string.label_per_prize), prize?.prize ?: "")

        // Each holder fills the numbers adapter attached to its own list
        (itemView.findViewById<RecyclerView>(R.id.rvNumbers).adapter as? ThaiLotteryNumberSmallRecyclerAdapter)
            ?.setDataList(prize?.numbers ?: listOf())
    }
}
