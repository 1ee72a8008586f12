/*
 * Shows a fixed list of market prices supplied at construction, one holder per item.
 */
package com.fenredor.twodgoldprice.app.features.home

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.twodgoldprice.data.model.MarketPrice

class MarketPricesRecyclerAdapter (
    private val itemList: List<MarketPrice>):RecyclerView.Adapter<VHMarketPrice>() {
    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHMarketPrice {
        return VHMarketPrice.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHMarketPrice, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * The position is used as the view type, so VHMarketPrice.create receives the item index as
     * viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
