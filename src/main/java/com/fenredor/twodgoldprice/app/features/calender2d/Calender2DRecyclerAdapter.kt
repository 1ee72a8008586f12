/*
 * Holds the Myanmar2D results shown in the fragment's vertical list and binds each one to a
 * VHCalender2D. setDatas replaces the whole list and redraws everything. Each position reports its
 * own view type, so a holder is reused only for the same position.
 */
package com.fenredor.twodgoldprice.app.features.calender2d

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenredor.twodgoldprice.data.model.Myanmar2D

class Calender2DRecyclerAdapter :
    RecyclerView.Adapter<VHCalender2D>() {

    private val itemList = arrayListOf<Myanmar2D>()

    fun setDatas(dataList: List<Myanmar2D>) {
        itemList.clear()
        itemList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHCalender2D {
        return VHCalender2D.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHCalender2D, position: Int) {
        holder.bind(itemList[position])
    }
}
