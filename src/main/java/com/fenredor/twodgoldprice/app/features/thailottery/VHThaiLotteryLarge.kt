/*
 * Binds one prize to a row: its name, its amount placed in the label_per_prize format, and its
 * winning numbers on one line.
 */
package com.fenredor.twodgoldprice.app.features.thailottery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.data.model.ThaiLotteryPrize

class VHThaiLotteryLarge(itemView: View) : BaseViewHolder(itemView) {
    companion object{
        fun create(parent: ViewGroup, viewType: Int) : VHThaiLotteryLarge {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_thai_lottery_large, parent, false)
            // The prize container is clipped to its outline once at inflation, so its children are
            // drawn inside its background shape.
            view.findViewById<LinearLayout>(R.id.llPrize).clipToOutline = true
            return VHThaiLotteryLarge(view)
        }
    }

    fun bind(prize: ThaiLotteryPrize?){
        itemView.findViewById<TextView>(R.id.tvName).text = prize?.name ?: ""

        itemView.findViewById<TextView>(R.id.tvPrize).text = String.format(itemView.context.getString(R.string.label_per_prize), prize?.prize ?: "")

        // Numbers are separated by five spaces, so ["111111","222222"] becomes "111111
        // 222222"; a null prize or null number list leaves the text empty.
        itemView.findViewById<TextView>(R.id.tvNumber).text = prize?.numbers?.joinToString("     ") ?: ""
    }
}
