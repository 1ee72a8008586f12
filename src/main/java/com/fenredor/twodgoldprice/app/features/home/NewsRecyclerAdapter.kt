/*
 * Holds the articles for the news list; setDatas swaps the whole list and redraws every row.
 */
package com.fenredor.twodgoldprice.app.features.home

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenredor.twodgoldprice.data.model.Article

import java.util.ArrayList

class NewsRecyclerAdapter : RecyclerView.Adapter<VHNews>() {


    private val itemList = ArrayList<Article>()

    fun setDatas(list: List<Article>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHNews {
        return VHNews.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: VHNews, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * The position is returned as the view type, so each row gets its own type and reaches
     * VHNews.create as viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
