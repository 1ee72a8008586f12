/*
 * Adapts a list of MarketPrice entries to RecyclerView rows, each bound by a VHUSStockMarket at
 * the same position.
 */
package com.fenredor.twodgoldprice.app.features.marketprice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.twodgoldprice.data.model.MarketPrice

class USStockMarketsRecyclerAdapter(private val itemList: List<MarketPrice>) : RecyclerView.Adapter<VHUSStockMarket>() {
    override fun getItemCount() = itemList.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VHUSStockMarket.create(parent, viewType)
    override fun onBindViewHolder(holder: VHUSStockMarket, position: Int) = holder.bind(itemList[position])
    /**
     * Returns the position as the view type, giving each row a distinct type that
     * VHUSStockMarket.create ignores.
     */
    override fun getItemViewType(position: Int) = position
}
