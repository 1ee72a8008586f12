/*
 * Draws one day cell of the 3D calendar. The text colour comes from a flag that is set once when
 * the holder is created. The item's close-day state chooses between showing the number, the close
 * icon, or neither. create applies the flag before the first bind.
 */
package com.fenredor.twodgoldprice.app.features.calender3d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.data.model.Myanmar3D

import kotlinx.android.synthetic.main.item_calender_3d_day.view.*

class VHCalendar3DDay(itemView: View) : BaseViewHolder(itemView) {

    // This stays false unless setCurrent is called, which create always does.
    private var isCurrent: Boolean = false

    companion object {
        fun create(parent: ViewGroup, viewType: Int, isCurrent: Boolean): VHCalendar3DDay {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_calender_3d_day, parent, false)

            return VHCalendar3DDay(view).apply { setCurrent(isCurrent) }
        }
    }

    fun setCurrent(current: Boolean) {
        isCurrent = current
    }

    fun bind(item: Myanmar3D?) {

        // Each holder keeps the flag it was created with, the current-month flag of its adapter.
        if (isCurrent) {
            itemView.tvNumber.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        } else {
            itemView.tvNumber.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorPrimary))
        }
        // Every branch sets both views' visibility, so a recycled cell never keeps state from an
        // earlier item. A null item, or a null result from is_close_day, hides both views.
        if (item?.is_close_day() == false) {
            itemView.ivClose.visibility = View.GONE
            itemView.tvNumber.visibility = View.VISIBLE
            // A missing number shows as blank text, not as "null".
            itemView.tvNumber.text = item.three_d  ?: ""
        } else if (item?.is_close_day() == true) {
            itemView.ivClose.visibility = View.VISIBLE
            itemView.tvNumber.visibility = View.GONE
        } else {
            itemView.ivClose.visibility = View.GONE
            itemView.tvNumber.visibility = View.GONE
        }
    }
   

}
