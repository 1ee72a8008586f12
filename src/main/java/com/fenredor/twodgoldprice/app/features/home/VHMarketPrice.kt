/*
 * Binds one MarketPrice into an item_market_price row, hiding the currency label when it is empty.
 */
package com.fenredor.twodgoldprice.app.features.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.data.model.MarketPrice

import kotlinx.android.synthetic.main.item_market_price.view.*

class VHMarketPrice(itemView: View) : BaseViewHolder(itemView) {

    fun bind(item: MarketPrice) {
        itemView.iv.setImageResource(item.icon)
        itemView.tvName.text = item.name
        itemView.tvLabel.text = item.label
        itemView.tvValue.text = item.value
        // Most prices have no currency; the empty label then takes no space.
        itemView.tvCurrency.text = item.currency
        // Visibility is set on every bind because recycled rows keep the previous item's state;
        // without the VISIBLE branch a row reused after an empty currency would stay hidden.
        itemView.tvCurrency.visibility = if (item.currency.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * viewType is ignored: every row uses the same layout.
         */
        fun create(parent: ViewGroup, @Suppress("UNUSED_PARAMETER") viewType: Int) = VHMarketPrice(
            LayoutInflater.from(parent.context).inflate(R.layout.item_market_price, parent, false)
        )
    }
}
