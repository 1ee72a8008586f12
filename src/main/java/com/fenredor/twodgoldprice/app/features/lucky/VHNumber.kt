/*
 * Holds one item_number row and shows the given string in its tvNumber text view.
 */
package com.fenredor.twodgoldprice.app.features.lucky

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.fenredor.twodgoldprice.R

import kotlinx.android.synthetic.main.item_number.view.*

class VHNumber(itemView: View) : BaseViewHolder(itemView) {
    fun bind(item: String) {
        itemView.tvNumber.text = item
    }

    companion object {
        /**
         * viewType is ignored, so every position inflates the same item_number layout.
         */
        fun create(parent: ViewGroup, @Suppress("UNUSED_PARAMETER") viewType: Int) =
            VHNumber(LayoutInflater.from(parent.context).inflate(R.layout.item_number, parent, false))
    }
}
