package com.fenredor.twodgoldprice.data.model

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * One cell of the 2D month grid, built on the device. dateStatus 1 marks a day of the shown
 * month; context and isToday are accepted but not used.
 */
class Calender2DDayItem(
    context: Context?,
    calendar: Calendar,
    val dateStatus: Int,
    isToday: Boolean,
    var twoD: Myanmar2D?
) {
    // yyyy-MM-dd, the form of the server's calendar dates.
    val engDate: String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
    val engDay: String = calendar.get(Calendar.DAY_OF_MONTH).toString()
}
