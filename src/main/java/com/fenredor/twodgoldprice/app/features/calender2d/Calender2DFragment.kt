/*
 * Shows one month as a five-column grid of weekdays, where each day carries the twoD value found
 * for its date, plus a vertical list filled from Calender2DResult and a banner ad. onViewCreated
 * sets up the list, the previous and next buttons and today's date. onStart then pushes a
 * "year-month-1" string into getCalender2DByMonthRelay, and each month change or retry pushes
 * another. The presenter answers through render, and renderCalender2D rebuilds the grid from
 * currentYear, currentMonth and currentDay, which are the state every step reads and writes.
 */
package com.fenredor.twodgoldprice.app.features.calender2d

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseFragment
import com.fenredor.twodgoldprice.data.model.Calender2DDayItem
import com.fenredor.twodgoldprice.domain.viewstate.Calender2DViewState
import com.fenredor.twodgoldprice.utils.DateTimeUtils
import com.fenredor.twodgoldprice.utils.MetricsUtils
import com.fenredor.twodgoldprice.utils.SpacesItemDecoration
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_calender_2d.*
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.Calendar
import java.util.GregorianCalendar

class Calender2DFragment :
    BaseFragment<Calender2DViewState, Calender2DView, Calender2DPresenter>(),
    Calender2DView {

    private var calender2DRecyclerAdapter: Calender2DRecyclerAdapter? = null

    /**
     * Intent streams the presenter reads through the two overrides below; a PublishSubject keeps
     * no value, so an item pushed while nothing is subscribed is not replayed later.
     */
    private val getCalender2DRelay: PublishSubject<Any> = PublishSubject.create()
    private val getCalender2DByMonthRelay: PublishSubject<String> = PublishSubject.create()

    override fun getCalender2DIntent(): PublishSubject<Any> = getCalender2DRelay
    override fun getCalender2DByMonthIntent(): PublishSubject<String> = getCalender2DByMonthRelay

    /**
     * for calender
     */
    private var monthItemRecyclerAdapter: MonthItemRecyclerAdapter? = null
    private var firstDayOfM: Calender2DDayItem? = null
    private var lastDayOfM: Calender2DDayItem? = null
    /**
     * currentMonth is zero-based as in Calendar.MONTH, so January is 0; all three are set in
     * setCalenderView, and currentDay stays today's day number while the user moves between
     * months.
     */
    private var currentYear = 0
    private var currentMonth = 0
    private var currentDay = 0

    /**
     * Koin injects the presenter, and createPresenter hands it to the base class.
     */
    private val mPresenter: Calender2DPresenter by inject()
    override fun createPresenter(): Calender2DPresenter {
        return mPresenter
    }

    companion object {
        fun newInstance(): Calender2DFragment {
            return Calender2DFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_calender_2d, container, false)
    }

    /**
     * Order matters: setCalenderView sets currentYear and currentMonth and creates
     * monthItemRecyclerAdapter, and onStart, which runs after this, reads them to build the first
     * month request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        actions()
        setCalenderView()
    }

    private fun actions() {
        llPre.setOnClickListener {
            context?.let { context -> showPrev(context) }
        }
        llNext.setOnClickListener {
            context?.let { context -> showNext(context) }
        }
    }

    private fun setUp() {
        advCalendar2D.loadAd(AdRequest.Builder().build())

        rv2D.addItemDecoration(
            SpacesItemDecoration(
                1,
                MetricsUtils.convertDpToPixel(10, context),
                false
            )
        )
        rv2D.setHasFixedSize(true)
        rv2D.isNestedScrollingEnabled = false
        rv2D.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        calender2DRecyclerAdapter = Calender2DRecyclerAdapter()
        rv2D.adapter = calender2DRecyclerAdapter
    }

    override fun onStart() {
        super.onStart()
        // For March 2024 currentMonth is 2 and the request is "2024-3-1", with a one-based,
        // unpadded month; this runs on every start, so coming back to the screen reloads the month
        // shown.
        getCalender2DByMonthRelay.onNext("$currentYear-${currentMonth + 1}-1")
    }

    override fun render(viewState: Calender2DViewState) {
        when (viewState) {
            is Calender2DViewState.Progress -> renderProgress()
            is Calender2DViewState.NetworkError -> renderNetworkError()
            is Calender2DViewState.Error -> renderError(viewState)
            is Calender2DViewState.Calender2DResult -> renderCalender2DResult(viewState)
            is Calender2DViewState.Calender2DByMonthResult -> renderCalender2D(viewState)
        }
    }

    private fun renderProgress() {
        context?.let { progressDialog.show(it) }
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()
        context?.let {
            AlertDialog.Builder(it).apply {
                setTitle(resources.getString(R.string.oops))
                setMessage(resources.getString(R.string.error_message_network))
                setPositiveButton(resources.getString(R.string.retry)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // Retry asks again for the month currently shown, not for today's month.
                    getCalender2DByMonthRelay.onNext("$currentYear-${currentMonth + 1}-1")
                }
                setCancelable(false)
                create()
                show()
            }
        }
    }

    private fun renderError(viewState: Calender2DViewState.Error) {
        progressDialog.dismiss()
        context?.let { errorDialog.show(it, viewState.throwable.localizedMessage) }
    }

    private fun renderCalender2DResult(viewState: Calender2DViewState.Calender2DResult) {
        progressDialog.dismiss()
        calender2DRecyclerAdapter?.setDatas(viewState.dataList)
    }

    private var dateList: ArrayList<Calender2DDayItem> = ArrayList<Calender2DDayItem>()

    /**
     * Rebuilds the grid for the stored month and gives each day the twoD of the result whose date
     * equals its engDate; days with no match get null. The grid is rebuilt on each result, so
     * values never carry over from another month. With no context nothing happens, and the
     * progress dialog is not dismissed either.
     */
    private fun renderCalender2D(viewState: Calender2DViewState.Calender2DByMonthResult) {
        context?.let {
            progressDialog.dismiss()
            dateList = createGridItemList(it, currentYear, currentMonth, currentDay)
            val list = viewState.dataList
            dateList.forEachIndexed { index, _ ->
                dateList[index].twoD = list.find { it.date == dateList[index].engDate }?.twoD
            }
            monthItemRecyclerAdapter?.setDatas(dateList)
        }
    }

    private fun setCalenderView() {
        context?.also { context ->

            // Start at today's date
            val cal = Calendar.getInstance()
            currentYear = cal[Calendar.YEAR]
            currentMonth = cal[Calendar.MONTH]
            currentDay = cal[Calendar.DAY_OF_MONTH]
            // getMonthAsString takes a one-based month, hence the + 1.
            tvMonth.text = "${DateTimeUtils.getMonthAsString(currentMonth + 1)}, $currentYear"

            // RecyclerView
            rv.setHasFixedSize(true)
            rv.layoutManager =
                GridLayoutManager(context, 5)
            monthItemRecyclerAdapter = MonthItemRecyclerAdapter(context)
            rv.adapter = monthItemRecyclerAdapter
        }
    }

    /**
     * Create the grid item list
     */
    private fun createGridItemList(
        context: Context,
        thisYear: Int,
        thisMonth: Int,
        today: Int
    ): ArrayList<Calender2DDayItem> {
        // Builds the list the grid shows: leading weekdays of the previous month, so that the 1st
        // sits under its weekday column, then each weekday of this month. Items get dateStatus 0
        // for the previous month and 1 for this month.
        val calendar: Calendar = GregorianCalendar()
        calendar.set(thisYear, thisMonth, 1)
        // get the item list for the RecyclerView adapter
        val thisMonthList = ArrayList<Calender2DDayItem>()
        // Calendar.DAY_OF_WEEK: 1 = Sunday, 2 = Monday, 3 = Tuesday, 4 = Wednesday, ... 7 = Saturday
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        // The number of days in the previous month, which gives the first leading day.
        val prevMonthDays = getDaysOfPrevM(thisMonth, thisYear)
        val thisMonthDays = numOfDayInMonth(thisMonth, thisYear)
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so this counts the days between
        // Sunday and the 1st. If the 1st is a Wednesday (4), there are 3 leading days. After a
        // 30-day month, pMonthCounter starts at 28, giving days 28, 29 and 30. A month that starts
        // on a Saturday begins with its first Monday, so it has no leading days.
        val totalGridItems = if (dayOfWeek == Calendar.SATURDAY) 0 else dayOfWeek - 1
        var pMonthCounter = prevMonthDays - totalGridItems + 1
        // add some items in the front that belongs to the month, prev month
        for (i in 0 until totalGridItems) {
            // January wraps back to December of the previous year.
            val pMonth = if (thisMonth == Calendar.JANUARY) Calendar.DECEMBER else thisMonth - 1
            val pYear = if (thisMonth == Calendar.JANUARY) thisYear - 1 else thisYear
            val cal = Calendar.getInstance()
            cal[pYear, pMonth] = pMonthCounter
            // Weekends are dropped to fit the five columns. If the 1st is a Wednesday, the leading
            // Sunday, Monday and Tuesday are built, but only Monday and Tuesday are kept, which
            // puts the 1st in the third column.
            if (cal[Calendar.DAY_OF_WEEK] != Calendar.SATURDAY && cal[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) {
                thisMonthList.add(createMonthGridItem(context, pYear, pMonth, pMonthCounter, 0, false))
            }
            pMonthCounter += 1
        }
        // add the days in the current month; only the month that holds today marks it
        val todayCalendar = Calendar.getInstance()
        for (i in 1..thisMonthDays) {
            val cal = Calendar.getInstance()
            cal[thisYear, thisMonth] = i
            if (cal[Calendar.DAY_OF_WEEK] != Calendar.SATURDAY && cal[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) {
                val dayItem = createMonthGridItem(context, thisYear, thisMonth, i, 1,
                    i == today && thisYear == todayCalendar[Calendar.YEAR] && thisMonth == todayCalendar[Calendar.MONTH])
                thisMonthList.add(dayItem)
                // firstDayOfM and lastDayOfM change only when the 1st or the last day is a
                // weekday; otherwise they keep the item from an earlier build.
                if (i == 1) {
                    firstDayOfM = dayItem
                }
                if (i == thisMonthDays) {
                    lastDayOfM = dayItem
                }
            }
        }
        Timber.e("${thisMonthList.size}")
        return thisMonthList
    }

    /**
     * Create a calendar day item
     */
    private fun createMonthGridItem(
        context: Context?,
        year: Int,
        month: Int,
        day: Int,
        dateStatus: Int,
        isToday: Boolean,
    ): Calender2DDayItem {
        // Prepare calendar item
        val calendar = GregorianCalendar()
        // GregorianCalendar() starts at the current moment, and this call replaces only the year,
        // the zero-based month and the day.
        calendar.set(year, month, day)

        // create the calendar day item
        return Calender2DDayItem(context, calendar, dateStatus, isToday, null)
    }

    /**
     * Return the days in the prev month
     */
    private fun getDaysOfPrevM(thisMonth: Int, thisYear: Int): Int {
        // prev month
        val pMonth = if (thisMonth == Calendar.JANUARY) Calendar.DECEMBER else thisMonth - 1
        // January 2024 looks back to December 2023, which gives 31.
        val pYear = if (thisMonth == Calendar.JANUARY) thisYear - 1 else thisYear
        return numOfDayInMonth(pMonth, pYear)
    }

    /**
     * Return the number of days in a month of a year
     */
    private fun numOfDayInMonth(month: Int, year: Int): Int {
        // February 2024 gives 28 + 1 = 29, and April, index 3, gives 30.
        val numOfDays = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        // month is zero-based, as Calendar.MONTH. February gets 29 days only in a Gregorian leap
        // year.
        return numOfDays[month] + if (GregorianCalendar().isLeapYear(year) && month == Calendar.FEBRUARY) 1 else 0
    }

    /**
     * Show previous month
     */
    @SuppressLint("SetTextI18n")
    private fun showPrev(context: Context) {
        // Decrement, then wrap: from January 2024 (0) the month becomes -1, so it is reset to
        // December (11) of 2023 and the request becomes "2023-12-1".
        if (--currentMonth < Calendar.JANUARY) {
            currentMonth = Calendar.DECEMBER
            --currentYear
        }
        tvMonth.text = "${DateTimeUtils.getMonthAsString(currentMonth + 1)}, $currentYear"
        // This list is not passed to the adapter; the grid changes only when renderCalender2D runs
        // for the new month's result and rebuilds it.
        dateList = createGridItemList(context, currentYear, currentMonth, currentDay)
        getCalender2DByMonthRelay.onNext("$currentYear-${currentMonth + 1}-1")
    }

    /**
     * Show next month
     */
    @SuppressLint("SetTextI18n")
    private fun showNext(context: Context) {
        // From December 2024 (11) the month becomes 12 and wraps to January (0) of 2025.
        if (++currentMonth > Calendar.DECEMBER) {
            currentMonth = Calendar.JANUARY
            ++currentYear
        }
        tvMonth.text = "${DateTimeUtils.getMonthAsString(currentMonth + 1)}, $currentYear"
        dateList = createGridItemList(context, currentYear, currentMonth, currentDay)
        getCalender2DByMonthRelay.onNext("$currentYear-${currentMonth + 1}-1")
    }

    override fun onDestroyView() {
        // Releases the banner loaded in setUp before the base class takes the view down.
        advCalendar2D.destroy()
        super.onDestroyView()
    }
}
