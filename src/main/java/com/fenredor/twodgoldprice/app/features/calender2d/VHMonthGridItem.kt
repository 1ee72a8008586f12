/*
 * Draws one cell of a month grid of 2D results and opens a detail dialog when an open day is
 * tapped. bind first checks dateStatus: only 1 shows the date box, and any other value hides it as
 * INVISIBLE so blank cells still hold their grid slot. For a shown day it picks highlight colours
 * from is_current. It then uses the three-valued is_close_day to show the closed panel, the open
 * panel with morning and evening results, or neither. The click listener is attached on every bind
 * and checks the same flag again, so only open days bring up the dialog.
 */
package com.fenredor.twodgoldprice.app.features.calender2d

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.data.model.Calender2DDayItem

class VHMonthGridItem(itemView: View): BaseViewHolder(itemView){

    fun bind(item: Calender2DDayItem, isSelected:Boolean){
        when(item.dateStatus){
           1 -> {
               itemView.findViewById<LinearLayout>(R.id.llDate).visibility = View.VISIBLE
               itemView.findViewById<TextView>(R.id.tvDate).text = item.engDay

               // The current day gets the primary background with white text, and every other day
               // is reset to the bordered style, because cells are reused.
               if(item.twoD?.is_current == true){
                   itemView.findViewById<LinearLayout>(R.id.llDate).background = itemView.context.getDrawable(R.drawable.bg_primary_round_corner_16)
                   itemView.findViewById<TextView>(R.id.tvDate).setTextColor(ContextCompat.getColor(itemView.context ,R.color.white))
                   itemView.findViewById<TextView>(R.id.tvAM).setTextColor(ContextCompat.getColor(itemView.context ,R.color.white))
                   itemView.findViewById<TextView>(R.id.tvPM).setTextColor(ContextCompat.getColor(itemView.context ,R.color.white))
               }else{
                   itemView.findViewById<LinearLayout>(R.id.llDate).background = itemView.context.getDrawable(R.drawable.bg_white_border_grey_round_corner_16)
                   itemView.findViewById<TextView>(R.id.tvDate).setTextColor(ContextCompat.getColor(itemView.context ,R.color.textColorSecondary))
                   itemView.findViewById<TextView>(R.id.tvAM).setTextColor(ContextCompat.getColor(itemView.context ,R.color.textColorPrimary))
                   itemView.findViewById<TextView>(R.id.tvPM).setTextColor(ContextCompat.getColor(itemView.context ,R.color.textColorPrimary))
               }

               // true, false and null each give a different layout; null, as with a missing twoD,
               // hides both panels.
               when(item.twoD?.is_close_day){
                   true -> {
                       itemView.findViewById<LinearLayout>(R.id.llClose).visibility = View.VISIBLE
                       itemView.findViewById<LinearLayout>(R.id.llOpen).visibility = View.GONE
                   }
                   false ->{
                       itemView.findViewById<LinearLayout>(R.id.llClose).visibility = View.GONE
                       itemView.findViewById<LinearLayout>(R.id.llOpen).visibility = View.VISIBLE

                       // An empty or missing result is hidden with INVISIBLE to keep the row
                       // height; for example, an am two_d of "" with a pm of "47" shows only the
                       // PM line.
                       if (item.twoD?.am?.two_d.isNullOrEmpty())
                           itemView.findViewById<TextView>(R.id.tvAM).visibility = View.INVISIBLE
                       else{
                           itemView.findViewById<TextView>(R.id.tvAM).visibility = View.VISIBLE
                           itemView.findViewById<TextView>(R.id.tvAM).text = item.twoD?.am?.two_d
                       }

                       if (item.twoD?.pm?.two_d.isNullOrEmpty())
                           itemView.findViewById<TextView>(R.id.tvPM).visibility = View.INVISIBLE
                       else{
                           itemView.findViewById<TextView>(R.id.tvPM).visibility = View.VISIBLE
                           itemView.findViewById<TextView>(R.id.tvPM).text = item.twoD?.pm?.two_d
                       }
                   }
                   else -> {
                       itemView.findViewById<LinearLayout>(R.id.llClose).visibility = View.GONE
                       itemView.findViewById<LinearLayout>(R.id.llOpen).visibility = View.GONE
                   }
               }

           }
            else ->{
                itemView.findViewById<LinearLayout>(R.id.llDate).visibility = View.INVISIBLE
            }
        }

        itemView.findViewById<LinearLayout>(R.id.llDate).setOnClickListener {
            //Open dialog
            if (item.twoD?.is_close_day == false) {
                // twoD cannot be null here, since comparing it with false already required a
                // non-null twoD.
                val dialog = Calendar2DDateDialogFragment.newInstance(item.twoD!!)
                // The cast requires the cell's context to be an AppCompatActivity; any other
                // context makes it throw.
                dialog.show((itemView.context as AppCompatActivity).supportFragmentManager, "2D")
            }
        }
    }

    companion object{
        /**
         * viewType is ignored, and every cell uses the item_calender_2d layout.
         */
        fun create(parent: ViewGroup, viewType: Int): VHMonthGridItem {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_calender_2d, parent, false)
            return VHMonthGridItem(view)
        }
    }
}
