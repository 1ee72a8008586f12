/*
 * Shows one MarketPrice row: its icon loaded through Glide, plus its name and value text; create
 * inflates item_stock_price and ignores the view type.
 */
package com.fenredor.twodgoldprice.app.features.marketprice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.bumptech.glide.Glide
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.data.model.MarketPrice

import kotlinx.android.synthetic.main.item_stock_price.view.*

class VHUSStockMarket(itemView: View) : BaseViewHolder(itemView) {
    fun bind(item: MarketPrice) {
        // Falls back to the small app icon when the icon fails to load; a new into call on a
        // recycled view replaces its earlier Glide request.
        Glide.with(itemView.context)
            .load(item.icon)
            .error(R.drawable.ic_app_icon_small)
            .into(itemView.iv)

        itemView.tvName.text = item.name
        itemView.tvPrice.text = item.value
    }

    companion object {
        fun create(parent: ViewGroup, @Suppress("UNUSED_PARAMETER") viewType: Int) = VHUSStockMarket(
            LayoutInflater.from(parent.context).inflate(R.layout.item_stock_price, parent, false)
        )
    }
}
