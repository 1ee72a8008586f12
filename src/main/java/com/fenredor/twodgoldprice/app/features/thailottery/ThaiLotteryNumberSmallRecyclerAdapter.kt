/*
 * Holds plain strings for a RecyclerView and binds each one through VHThaiLotteryNumberSmall.
 * setDataList swaps the whole list and redraws every row.
 */
package com.fenredor.twodgoldprice.app.features.thailottery

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ThaiLotteryNumberSmallRecyclerAdapter : RecyclerView.Adapter<VHThaiLotteryNumberSmall>() {

    private val itemList = arrayListOf<String>()

    @SuppressLint("NotifyDataSetChanged")
    fun setDataList(list: List<String>) {
        // Copies the strings in, so later changes to the caller's list take effect only when
        // setDataList is called again.
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHThaiLotteryNumberSmall {
        return VHThaiLotteryNumberSmall.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHThaiLotteryNumberSmall, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * Each position becomes its own view type, so create receives the row index and holders are
     * never shared between rows.
     */
    override fun getItemViewType(position: Int) = position
}
