/*
 * Backs a RecyclerView of Myanmar3D items. setDataList swaps in a whole new list and redraws every
 * row. Each row holder is built by VHCalendar3DDay.create, which receives the isCurrent flag fixed
 * when the adapter is constructed.
 */
package com.fenredor.twodgoldprice.app.features.calender3d

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.twodgoldprice.data.model.Myanmar3D

class Calendar3DDayRecyclerAdapter(private val isCurrent: Boolean) :
        RecyclerView.Adapter<VHCalendar3DDay>() {

    private val itemList: ArrayList<Myanmar3D> = ArrayList()

    /**
     * Every position is its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int) = position

    fun setDataList(list: List<Myanmar3D>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHCalendar3DDay {
        return VHCalendar3DDay.create(parent, viewType, isCurrent)
    }

    override fun onBindViewHolder(holder: VHCalendar3DDay, position: Int) {
        holder.bind(itemList[position])
    }

}
