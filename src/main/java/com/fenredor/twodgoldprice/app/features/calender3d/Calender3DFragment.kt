/*
 * Shows a year of 3D results as a grid of month cells, plus a vertical list fed by
 * Calender3DResult states and a banner ad. onStart and the previous/next controls push a date
 * string into getCalender3DByMonthRelay, and the presenter turns it into view states that come
 * back through render. Each by-month result is written into the shared monthList in place, which
 * is then handed to the grid adapter. Progress and error dialogs are shown or dismissed for each
 * state, and currentYear links the label, every request and the retry.
 */
package com.fenredor.twodgoldprice.app.features.calender3d

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseFragment
import com.fenredor.twodgoldprice.data.model.Calender3DMonthItem
import com.fenredor.twodgoldprice.domain.viewstate.Calender3DViewState
import com.fenredor.twodgoldprice.utils.MetricsUtils
import com.fenredor.twodgoldprice.utils.SpacesItemDecoration

import io.reactivex.subjects.PublishSubject

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_calender_3d.*

import org.koin.android.ext.android.getKoin

class Calender3DFragment : BaseFragment<Calender3DViewState, Calender3DView, Calender3DPresenter>(), Calender3DView {

    /**
     * Observed by the presenter through getCalender3DIntent; a PublishSubject keeps no replay, so
     * only emissions made after subscription are delivered.
     */
    private val getCalender3DRelay = PublishSubject.create<Any>()

    override fun getCalender3DIntent() = getCalender3DRelay

    /**
     * Carries the request date string built as year-01-1, e.g. 2024-01-1 when currentYear is 2024.
     */
    private val getCalender3DByMonthRelay = PublishSubject.create<String>()

    override fun getCalender3DByMonthIntent() = getCalender3DByMonthRelay

    /**
     * Resolved from Koin on first access, so createPresenter hands back the same instance for this
     * fragment object.
     */
    private val mPresenter by lazy {
        getKoin().get<Calender3DPresenter>(clazz = Calender3DPresenter::class, qualifier = null, parameters = null)
    }

    override fun createPresenter() = mPresenter

    private var calender3DRecyclerAdapter: Calender3DRecyclerAdapter?= null

    /**
     * Holds one item per month, 1 to 12; these objects are kept, and only their threeDList is
     * rewritten on each result.
     */
    private val monthList = ArrayList<Calender3DMonthItem>()

    /**
     * Stays 0 until setUp reads the calendar year, which only happens when context is non-null.
     */
    private var currentYear = 0

    private var month3DItemRecyclerAdapter: Month3DItemRecyclerAdapter?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_calender_3d, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        actions()
    }

    private fun actions() {
        llPre.setOnClickListener {
            showPrev()
        }
        llNext.setOnClickListener {
            showNext()
        }
    }

    private fun setUp() {
        advCalendar3D.loadAd(AdRequest.Builder().build())
        context?.let {
            // The 10 dp spacing is converted to pixels for this device before the decoration is
            // added.
            rv3D.addItemDecoration(SpacesItemDecoration(1, MetricsUtils.convertDpToPixel(10, it), false))
            rv3D.setHasFixedSize(true)
            rv3D.isNestedScrollingEnabled = false
            val layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            rv3D.layoutManager = layoutManager
            calender3DRecyclerAdapter = Calender3DRecyclerAdapter()
            rv3D.adapter = calender3DRecyclerAdapter

            val calendar = Calendar.getInstance()
            currentYear = calendar.get(Calendar.YEAR)
            tvYear.text = currentYear.toString()

            // Cleared first because setUp runs again whenever the view is recreated on the same
            // fragment instance, which would otherwise add the months twice.
            monthList.clear()
            for (i in 1 until 13) {
                monthList.add(Calender3DMonthItem(i, null))
            }

            // Four columns lay the twelve months out as three rows.
            val gridLayoutManager = GridLayoutManager(it, 4)
            rv3DCalender.setHasFixedSize(true)
            rv3DCalender.layoutManager = gridLayoutManager
            month3DItemRecyclerAdapter = Month3DItemRecyclerAdapter()
            rv3DCalender.adapter = month3DItemRecyclerAdapter
        }
    }

    override fun onStart() {
        super.onStart()
        // Requests the shown year each time the fragment starts, so coming back to the screen
        // reloads it; the date always points to the first of January.
        getCalender3DByMonthRelay.onNext("${currentYear}-01-1")
    }

    override fun render(viewState: Calender3DViewState) {
        when(viewState) {
            is Calender3DViewState.Progress -> {
                this.renderProgress()
            }
            is Calender3DViewState.NetworkError -> {
                this.renderNetworkError()
            }
            is Calender3DViewState.Error -> {
                this.renderError(viewState)
            }
            is Calender3DViewState.Calender3DResult -> {
                this.renderCalender3DResult(viewState)
            }
            is Calender3DViewState.Calender3DByMonthResult -> {
                this.renderCalender3D(viewState)
            }
        }
    }

    /**
     * Matches each month cell to the first result with the same month and a non-empty threeD list.
     * For example, if month 3 comes back only with an empty entry, its threeDList becomes null,
     * which also clears the values left from the previously shown year.
     */
    private fun renderCalender3D(viewState: Calender3DViewState.Calender3DByMonthResult) {
        progressDialog.dismiss()

        val calender3DList = viewState.dataList
        monthList.forEach { calender3DMonthItem ->
            val monthResult = calender3DList.firstOrNull {
                it.month == calender3DMonthItem.month && it.threeD.isNotEmpty()
            }
            calender3DMonthItem.threeDList = monthResult?.threeD
        }

        // The adapter copies the item references into its own list, so any later edits to
        // monthList show only after the next setDatas.
        month3DItemRecyclerAdapter?.setDatas(monthList)
    }

    private fun renderProgress() {
        context?.let {
            progressDialog.show(it)
        }
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()
        context?.let {
            AlertDialog.Builder(it)
                    .setTitle(resources.getString(R.string.oops))
                    .setMessage(resources.getString(R.string.error_message_network))
                    .setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                        dialog.dismiss()
                        // Retry re-sends the request for the shown year, the only one the screen makes.
                        getCalender3DByMonthRelay.onNext("${currentYear}-01-1")
                    }
                    .setCancelable(false)
                    .create()
                    .show()
        }
    }

    private fun renderError(viewState: Calender3DViewState.Error) {
        progressDialog.dismiss()
        context?.let {
            errorDialog.show(it, viewState.throwable.localizedMessage)
        }
    }

    private fun renderCalender3DResult(viewState: Calender3DViewState.Calender3DResult) {
        progressDialog.dismiss()
        // Replaces the whole vertical list with the items of this result.
        calender3DRecyclerAdapter?.setDatas(viewState.dataList)
    }

    private fun showPrev() {
        // The year has no bound. Each tap updates the label first and then requests that year, and
        // the presenter's switchMap drops any older request still in flight.
        currentYear--
        tvYear.text = currentYear.toString()
        getCalender3DByMonthRelay.onNext("${currentYear}-01-1")
    }

    private fun showNext() {
        // Same steps as showPrev, one year forward.
        currentYear++
        tvYear.text = currentYear.toString()
        getCalender3DByMonthRelay.onNext("${currentYear}-01-1")
    }

    override fun onDestroyView() {
        // The ad is destroyed before super.onDestroyView, while its view is still reachable from
        // the fragment.
        advCalendar3D.destroy()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): Calender3DFragment {
            return Calender3DFragment()
        }
    }
}
