/*
 * Formats a nullable amount with US digit grouping, for example 1234.5 becomes "1,234.5".
 */
package com.fenredor.twodgoldprice.utils.extensions

import java.text.NumberFormat
import java.util.Locale

fun Double?.getFormattedAmount(): String {
    // A missing amount shows as a dash.
    if (this == null) {
        return "-"
    }

    return NumberFormat.getNumberInstance(Locale.US).format(this)
}
