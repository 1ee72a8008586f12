/*
 * Renders one month card of the 3D calendar grid. The card is highlighted when any of the month's
 * entries reports is_current(). It shows a short upper-case month name and fills a nested
 * single-column list with the month's entries. create inflates the card and sets up the nested
 * RecyclerView once per holder. Every bind then builds a new day adapter and stores it in a
 * companion field that all holders share.
 */
package com.fenredor.twodgoldprice.app.features.calender3d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.data.model.Calender3DMonthItem
import com.fenredor.twodgoldprice.data.model.Myanmar3D
import com.fenredor.twodgoldprice.utils.DateTimeUtils

import kotlinx.android.synthetic.main.item_calender_3d.view.*

class VH3DMonthGridItem(itemView: View) : BaseViewHolder(itemView) {



    companion object {
        /**
         * This is shared by every instance, and each bind overwrites it, so it holds only the
         * adapter of the holder bound most recently.
         */
        private var adapter: Calendar3DDayRecyclerAdapter? = null

        fun create(parent: ViewGroup, viewType: Int): VH3DMonthGridItem {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_calender_3d, parent, false)

            view.findViewById<RecyclerView>(R.id.rvNumbers).setHasFixedSize(true)
            view.findViewById<RecyclerView>(R.id.rvNumbers).isNestedScrollingEnabled = false

            // A span count of 1 gives a single column, so the month's entries stack one under
            // another.
            val gridLayoutManager = GridLayoutManager(view.context, 1)
            view.findViewById<RecyclerView>(R.id.rvNumbers).layoutManager = gridLayoutManager

            return VH3DMonthGridItem(view)
        }
    }

    fun bind(item: Calender3DMonthItem) {

        // One entry for which is_current() is true is enough to highlight the whole card; a null
        // list counts as not current.
        val currentItem = item.threeDList?.firstOrNull { it.is_current() }
        if (currentItem != null) {

            itemView.llMonth.background = itemView.context.getDrawable(R.drawable.bg_primary_round_corner_16)
            itemView.tvMonth.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        } else {
            itemView.llMonth.background = itemView.context.getDrawable(R.drawable.bg_white_border_grey_round_corner_16)
            itemView.tvMonth.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorSecondary))
        }

        // For example, a month name "September" becomes "SEP"; if the lookup yields null, the text
        // is set to null.
        itemView.tvMonth.text = DateTimeUtils.getMonthAsString(item.month)?.take(3)?.toUpperCase()

        // This repeats the current-month test above and hands the result to the new adapter.
        adapter = Calendar3DDayRecyclerAdapter(item?.threeDList?.firstOrNull { it.is_current() } != null)
        adapter?.notifyDataSetChanged()
        itemView.rvNumbers.setAdapter(adapter)
        // A null list is passed as an empty list, so the nested grid is cleared rather than left
        // showing an earlier month.
        adapter?.setDataList(item.threeDList ?: emptyList())

    }


}
