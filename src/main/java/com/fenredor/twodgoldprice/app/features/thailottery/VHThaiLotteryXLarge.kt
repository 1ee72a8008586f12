/*
 * Binds one ThaiLotteryPrize to an extra-large lottery row. It fills in the name, a prize label
 * built from a string resource, and the first number string split into six single-character views.
 * A companion factory inflates the row layout for a parent and wraps it in this holder.
 */
package com.fenredor.twodgoldprice.app.features.thailottery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.codigo.leadnyinyar.base.BaseViewHolder
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.data.model.ThaiLotteryPrize

class VHThaiLotteryXLarge(itemView: View) : BaseViewHolder(itemView) {


    /**
     * A null prize gives empty name and prize text, and the number slots then take the fallback
     * string.
     */
    fun bind(thaiLotteryPrize: ThaiLotteryPrize?) {

        itemView.findViewById<TextView>(R.id.tvName).text = thaiLotteryPrize?.name ?: ""

        // The prize value, or an empty string, fills the placeholder in the label_per_prize
        // resource.
        itemView.findViewById<TextView>(R.id.tvPrize).text = String.format(itemView.context.getString(R.string.label_per_prize), thaiLotteryPrize?.prize ?: "")

        // Only the first entry of numbers is shown, with spaces removed. A missing or empty list
        // gives the fallback string as is, so its dashes and spaces fill the six
        // slots.
        val numbersText = thaiLotteryPrize?.numbers?.firstOrNull()?.trim()?.replace(" ", "") ?: "- - - - - -"

        // Characters past the sixth are ignored, so "12 34 56 78" becomes "12345678" and shows 1
        // to 6. A string of fewer than six characters leaves all six views with the text they
        // already hold.
        if (numbersText.length >= 6) {
            itemView.findViewById<TextView>(R.id.tvNumber1).text = numbersText[0].toString()
            itemView.findViewById<TextView>(R.id.tvNumber2).text = numbersText[1].toString()
            itemView.findViewById<TextView>(R.id.tvNumber3).text = numbersText[2].toString()
            itemView.findViewById<TextView>(R.id.tvNumber4).text = numbersText[3].toString()
            itemView.findViewById<TextView>(R.id.tvNumber5).text = numbersText[4].toString()
            itemView.findViewById<TextView>(R.id.tvNumber6).text = numbersText[5].toString()
        }
    }

    companion object {
        /**
         * Inflates without attaching to the parent, leaving attachment to the RecyclerView.
         */
        fun create(parent: ViewGroup, viewType: Int): VHThaiLotteryXLarge {
            return VHThaiLotteryXLarge(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_thai_lottery_x_large, parent, false)
            )
        }
    }
}
