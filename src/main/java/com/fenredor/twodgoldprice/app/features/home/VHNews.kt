/*
 * Binds one Article into an item_news row: title, description, an image loaded through Glide and a
 * click that opens the link.
 */
package com.fenredor.twodgoldprice.app.features.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.codigo.leadnyinyar.base.BaseViewHolder

import com.bumptech.glide.Glide
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.data.model.Article
import com.fenredor.twodgoldprice.utils.URLViewUtils

import kotlinx.android.synthetic.main.item_news.view.*

class VHNews(itemView: View) : BaseViewHolder(itemView) {

    // Each bind sets a new click listener, replacing the old one, so a recycled row never opens
    // the previous article's link.
    fun bind(item: Article) {
        itemView.tvTitle.text = item.title
        itemView.tvDescription.text = item.description

        // A missing or broken image shows the app icon.
        Glide.with(itemView.context)
            .load(item.image)
            .error(R.drawable.ic_app_icon)
            .into(itemView.iv)

        // Tapping the row opens the article; a row without a link ignores taps.
        itemView.setOnClickListener {
            // Copied to a local val so the null check smart-casts it to a non-null String for
            // showURL.
            val link = item.link
            if (!link.isNullOrBlank()) {
                URLViewUtils.showURL(itemView.context, link)
            }
        }
    }

    companion object {
        /**
         * viewType is unused; all news rows share one layout.
         */
        fun create(parent: ViewGroup, @Suppress("UNUSED_PARAMETER") viewType: Int) = VHNews(
            LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)
        )
    }
}
