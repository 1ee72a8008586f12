/*
 * Feeds the month grid from the Calender2DDayItem list the fragment builds. setDatas replaces the
 * whole list and redraws it. Because each position returns its own view type, holders are never
 * shared between positions, and each one is created with that position as its type.
 */
package com.fenredor.twodgoldprice.app.features.calender2d

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenredor.twodgoldprice.data.model.Calender2DDayItem

class MonthItemRecyclerAdapter(private val context: Context?) :
    RecyclerView.Adapter<VHMonthGridItem>() {

    private val itemList = arrayListOf<Calender2DDayItem>()

    fun setDatas(dataList: List<Calender2DDayItem>) {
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHMonthGridItem {
        return VHMonthGridItem.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHMonthGridItem, position: Int) {
        // The second argument is true only when the list holds more than 35 items, and every cell
        // gets the same value.
        holder.bind(itemList[position], itemList.size > 35)
    }
}
