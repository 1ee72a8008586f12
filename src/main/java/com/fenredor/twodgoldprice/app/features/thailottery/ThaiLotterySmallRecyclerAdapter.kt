/*
 * Feeds a list of prizes to a RecyclerView of VHThaiLotterySmall rows; setDataList replaces the
 * whole list and redraws every row.
 */
package com.fenredor.twodgoldprice.app.features.thailottery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.twodgoldprice.data.model.ThaiLotteryPrize

class ThaiLotterySmallRecyclerAdapter: RecyclerView.Adapter<VHThaiLotterySmall>() {

    private val itemList = arrayListOf<ThaiLotteryPrize>()

    fun setDataList(list: List<ThaiLotteryPrize>){
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHThaiLotterySmall {
        return VHThaiLotterySmall.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHThaiLotterySmall, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * Each position is its own view type, so onCreateViewHolder receives the position as viewType.
     * VHThaiLotterySmall uses 0 to show an ad in the first row only, and a holder is reused only
     * at its own position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
