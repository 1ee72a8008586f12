/*
 * Feeds advertisements to an image pager and keeps its own copy of the list; setDatas replaces the
 * whole content and redraws every item.
 */
package com.fenredor.twodgoldprice.app.features.home

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.twodgoldprice.data.model.Advertisement

import java.util.ArrayList

class ImagePagerRecyclerAdapter : RecyclerView.Adapter<VHImagePager>() {

    private val itemList = ArrayList<Advertisement>()

    fun setDatas(list: List<Advertisement>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHImagePager {
        return VHImagePager.create(parent)
    }

    override fun onBindViewHolder(holder: VHImagePager, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {

        return position
    }

}
