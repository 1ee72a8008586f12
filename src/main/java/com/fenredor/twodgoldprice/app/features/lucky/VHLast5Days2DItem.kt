/*
 * Binds one Myanmar2D result into a last-five-days row: the uppercased day label, the AM and PM
 * two-digit values, and a highlighted style for the row at layout position 4. Tapping the date
 * block opens Calendar2DDateDialogFragment for that item. Every visual property is set in both
 * branches because view holders are recycled and would otherwise keep a previous row's styling.
 */
package com.fenredor.twodgoldprice.app.features.lucky

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.features.calender2d.Calendar2DDateDialogFragment
import com.fenredor.twodgoldprice.data.model.Myanmar2D
import com.fenredor.twodgoldprice.utils.DateTimeUtils

import kotlinx.android.synthetic.main.item_last_5_days_result.view.*

import java.util.Locale

class VHLast5Days2DItem(itemView: View) : BaseViewHolder(itemView) {
    fun bind(item: Myanmar2D) {
        itemView.llDate.visibility = View.VISIBLE
        // A null date becomes an empty string before being passed to DateTimeUtils.getDay.
        itemView.tvDate.text = DateTimeUtils.getDay(item.date.orEmpty()).uppercase(Locale.getDefault())

        // The item at position 4 is highlighted
        if (layoutPosition == 4) {
            itemView.llDate.background = itemView.context.getDrawable(R.drawable.bg_primary_round_corner_16)
            itemView.tvDate.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            itemView.tvAM.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            itemView.tvPM.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
        } else {
            itemView.llDate.background = itemView.context.getDrawable(R.drawable.bg_white_border_grey_round_corner_16)
            itemView.tvDate.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorSecondary))
            itemView.tvAM.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorPrimary))
            itemView.tvPM.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorPrimary))
        }

        // For this row type the closed block is always hidden and the open block always shown.
        itemView.llClose.visibility = View.GONE
        itemView.llOpen.visibility = View.VISIBLE

        // INVISIBLE rather than GONE keeps the slot's space, so a missing AM or PM value leaves
        // the row's layout unchanged.
        if (item.am?.two_d.isNullOrEmpty()) {
            itemView.tvAM.visibility = View.INVISIBLE
        } else {
            itemView.tvAM.visibility = View.VISIBLE
            itemView.tvAM.text = item.am?.two_d
        }

        if (item.pm?.two_d.isNullOrEmpty()) {
            itemView.tvPM.visibility = View.INVISIBLE
        } else {
            itemView.tvPM.visibility = View.VISIBLE
            itemView.tvPM.text = item.pm?.two_d
        }

        // Requires the view's context to be an AppCompatActivity, since its fragment manager hosts
        // the dialog under the tag "2D".
        itemView.llDate.setOnClickListener {
            Calendar2DDateDialogFragment.newInstance(item)
                .show((itemView.context as AppCompatActivity).supportFragmentManager, "2D")
        }
    }

    companion object {
        fun create(parent: ViewGroup) = VHLast5Days2DItem(
            LayoutInflater.from(parent.context).inflate(R.layout.item_last_5_days_result, parent, false)
        )
    }
}
