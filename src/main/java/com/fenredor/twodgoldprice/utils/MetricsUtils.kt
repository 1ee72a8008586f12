package com.fenredor.twodgoldprice.utils

import android.content.Context
import android.content.res.Resources
import kotlin.math.roundToInt

object MetricsUtils {

    /**
     * dp to pixels with the context's display density, or the system's when context is null.
     */
    fun convertDpToPixel(dp: Int, context: Context?): Int {
        val metrics = context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        return (dp * metrics.density).roundToInt()
    }
}
