/*
 * Keeps its own copy of a list of Myanmar2D results and binds each one to a VHLast5Days2DItem.
 * setDatas replaces the whole list and redraws every row.
 */
package com.fenredor.twodgoldprice.app.features.lucky

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.twodgoldprice.data.model.Myanmar2D

class Last5Days2DRecyclerAdapter : RecyclerView.Adapter<VHLast5Days2DItem>() {

    private val itemList = ArrayList<Myanmar2D>()

    fun setDatas(list: List<Myanmar2D>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHLast5Days2DItem {
        return VHLast5Days2DItem.create(parent)
    }

    override fun onBindViewHolder(holder: VHLast5Days2DItem, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * Returning the position gives each row its own view type, so a holder is never reused for
     * another position; onCreateViewHolder ignores the type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
