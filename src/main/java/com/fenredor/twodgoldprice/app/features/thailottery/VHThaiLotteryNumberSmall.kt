/*
 * Holder for a single number cell in a prize's nested grid; it only sets the text.
 */
package com.fenredor.twodgoldprice.app.features.thailottery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.fenredor.twodgoldprice.R

class VHThaiLotteryNumberSmall(itemView: View) : BaseViewHolder(itemView) {
    companion object{
        fun create(parent: ViewGroup, viewType: Int) : VHThaiLotteryNumberSmall {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_thai_lottery_number_small, parent, false)
            return VHThaiLotteryNumberSmall(view)
        }
    }

    /**
     * A null number sets empty text, so a reused holder does not keep the previous number.
     */
    fun bind(number: String?){
        itemView.findViewById<TextView>(R.id.tvNumber).text = number ?: ""
    }
}
