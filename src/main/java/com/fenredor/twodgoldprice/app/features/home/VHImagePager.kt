package com.fenredor.twodgoldprice.app.features.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.bumptech.glide.Glide
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.data.model.Advertisement
import com.fenredor.twodgoldprice.utils.URLViewUtils

class VHImagePager (itemView: View): BaseViewHolder(itemView) {

    companion object {

        /**
         * attachToRoot is false because RecyclerView attaches the item view itself.
         */
        fun create(parent: ViewGroup) =
            VHImagePager(LayoutInflater.from(parent.context).inflate(R.layout.item_pager, parent, false))
    }

    /**
     * Only the first image is shown; load failures fall back to the app icon.
     */
    fun bind(item: Advertisement) {
        Glide.with(itemView)
            .load(item.images.firstOrNull())
            .error(R.drawable.ic_app_icon)
            .into(itemView.findViewById<ImageView>(R.id.iv))

        // Opens the link with ACTION_VIEW in any app that handles that URI; without a link, or
        // with one that no app handles, the tap does nothing.
        itemView.setOnClickListener {
            val link = item.link
            link?.let { URLViewUtils.showURL(itemView.context, it) }
        }
    }

}
