/*
 * Feeds the month grid of the 3D calendar screen. setDatas copies the given month items into the
 * adapter's own list and redraws every cell, and VH3DMonthGridItem builds and binds each cell.
 */
package com.fenredor.twodgoldprice.app.features.calender3d

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.twodgoldprice.data.model.Calender3DMonthItem

class Month3DItemRecyclerAdapter : RecyclerView.Adapter<VH3DMonthGridItem>() {

    private val itemList: ArrayList<Calender3DMonthItem> = ArrayList()

    /**
     * A separate view type per position means a holder is only ever reused for that same month
     * slot.
     */
    override fun getItemViewType(position: Int) = position

    /**
     * Clearing before adding means that passing the same items again leaves no duplicates.
     */
    fun setDatas(list: List<Calender3DMonthItem>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH3DMonthGridItem {
        return VH3DMonthGridItem.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VH3DMonthGridItem, position: Int) {
        holder.bind(itemList[position])
    }

}
