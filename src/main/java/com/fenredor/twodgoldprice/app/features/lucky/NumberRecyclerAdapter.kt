/*
 * Feeds a fixed list of strings into a RecyclerView, binding each string to a VHNumber row at the
 * matching position.
 */
package com.fenredor.twodgoldprice.app.features.lucky

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class NumberRecyclerAdapter(private val itemList: List<String>) : RecyclerView.Adapter<VHNumber>() {
    override fun getItemCount() = itemList.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VHNumber.create(parent, viewType)
    override fun onBindViewHolder(holder: VHNumber, position: Int) = holder.bind(itemList[position])
    /**
     * Each position becomes its own view type, which VHNumber.create ignores.
     */
    override fun getItemViewType(position: Int) = position
}
