package com.fenredor.twodgoldprice.utils

import java.text.DateFormatSymbols
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates as the server writes them: "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss", read and written in
 * Myanmar time. The display functions return text that is not such a date unchanged.
 */
object DateTimeUtils {

    private const val SERVER_DATE = "yyyy-MM-dd"
    private const val SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss"
    private const val PICKER_DATE = "dd/MM/yyyy"
    private val ZONE: TimeZone = TimeZone.getTimeZone("Asia/Yangon")

    /** Today as "yyyy-MM-dd". */
    val currentDate: String
        get() = format(Date(), SERVER_DATE)

    /** "16 Mar 2024" */
    fun getDate(date: String): String = display(date, "dd MMM yyyy")

    /** "Saturday" */
    fun getDay(date: String): String = display(date, "EEEE")

    /** "Sat, 16 Mar 2024" */
    fun getDayDate(date: String): String = display(date, "EEE, dd MMM yyyy")

    /** "16 Mar 2024 04:30 PM" for a date-time, "16 Mar 2024" for a date. */
    fun getUpdatedTime(date: String): String {
        val parsed = parse(date) ?: return date
        return format(parsed.first, if (parsed.second) "dd MMM yyyy hh:mm a" else "dd MMM yyyy")
    }

    /** Full English month name of a month 1..12, null for any other number. */
    fun getMonthAsString(month: Int): String? {
        return DateFormatSymbols(Locale.ENGLISH).months.getOrNull(month - 1)?.takeIf { it.isNotEmpty() }
    }

    /** True before noon Myanmar time, when the live 2D result is the morning one. */
    fun isLiveTimeMorning(): Boolean {
        return Calendar.getInstance(ZONE).get(Calendar.HOUR_OF_DAY) < 12
    }

    /** "dd/MM/yyyy" from the picker's day to "yyyy-MM-dd"; other text is returned unchanged. */
    fun formatServerDate(date: String): String {
        val parsed = strictParse(date, PICKER_DATE) ?: return date
        return format(parsed, SERVER_DATE)
    }

    /** The calendar's day as "dd/MM/yyyy", in the calendar's own time zone. */
    fun formatDateFromPicker(calendar: Calendar): String {
        return SimpleDateFormat(PICKER_DATE, Locale.ENGLISH)
            .apply { timeZone = calendar.timeZone }
            .format(calendar.time)
    }

    private fun display(date: String, pattern: String): String {
        val parsed = parse(date) ?: return date
        return format(parsed.first, pattern)
    }

    /** The date and whether the text carried a time; null when it starts with no server date. */
    private fun parse(text: String): Pair<Date, Boolean>? {
        strictParse(text, SERVER_DATE_TIME)?.let { return Pair(it, true) }
        strictParse(text, SERVER_DATE)?.let { return Pair(it, false) }
        return null
    }

    private fun strictParse(text: String, pattern: String): Date? {
        val formatter = SimpleDateFormat(pattern, Locale.ENGLISH).apply {
            timeZone = ZONE
            isLenient = false
        }
        return formatter.parse(text.trim(), ParsePosition(0))
    }

    private fun format(date: Date, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.ENGLISH).apply { timeZone = ZONE }.format(date)
    }
}
