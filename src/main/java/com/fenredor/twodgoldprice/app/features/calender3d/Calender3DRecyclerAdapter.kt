/*
 * Lists Myanmar3D items for the vertical list of the 3D calendar screen. setDatas replaces all
 * rows and redraws them, and VHCalender3D builds and binds each row.
 */
package com.fenredor.twodgoldprice.app.features.calender3d

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.twodgoldprice.data.model.Myanmar3D

class Calender3DRecyclerAdapter : RecyclerView.Adapter<VHCalender3D>() {

    private val itemList: ArrayList<Myanmar3D> = ArrayList()

    /**
     * Each position gets its own view type, which is passed on to VHCalender3D.create.
     */
    override fun getItemViewType(position: Int) = position

    fun setDatas(list: List<Myanmar3D>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHCalender3D {
        return VHCalender3D.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHCalender3D, position: Int) {
        holder.bind(itemList[position])
    }

}
