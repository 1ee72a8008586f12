/*
 * Feeds a list of prizes to a RecyclerView of VHThaiLotteryXLarge rows; setDataList copies the
 * given items and redraws all rows.
 */
package com.fenredor.twodgoldprice.app.features.thailottery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.twodgoldprice.data.model.ThaiLotteryPrize

class ThaiLotteryXLargeRecyclerAdapter: RecyclerView.Adapter<VHThaiLotteryXLarge>() {

    private val itemList = arrayListOf<ThaiLotteryPrize>()

    fun setDataList(list: List<ThaiLotteryPrize>){
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHThaiLotteryXLarge {
        return VHThaiLotteryXLarge.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHThaiLotteryXLarge, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * Returning the position gives every row its own view type, which is passed on to
     * VHThaiLotteryXLarge.create, and a holder is reused only for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
