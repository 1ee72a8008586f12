/*
 * Gives every RecyclerView item the same left and right margin, read once from a dimension
 * resource.
 */
package com.fenredor.twodgoldprice.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The dimension marginRes on the left and right of every item.
 */
class HorizontalMarginItemDecoration(context: Context, @DimenRes marginRes: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * Resolved to whole pixels once, at construction, and reused on each layout pass.
     */
    private val margin: Int = context.resources.getDimensionPixelSize(marginRes)

    /**
     * Top and bottom are left untouched, so neighbouring items end up two margins apart, e.g. an
     * 8px margin gives a 16px gap.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = margin
        outRect.right = margin
    }
}
