/*
 * Shows the lucky-number screen: four digits, a grid of recent 2D results, pending numbers, a bar
 * chart of 15-day number group counts, up to three US stock markets and a banner ad. onStart
 * pushes an event into getLuckyNumberRelay, and the presenter turns it into LuckyViewState values
 * that come back through render, which chooses a render method by state type. setUp runs once per
 * created view to set up the static chart, list and ad settings, while renderLuckyNumberResult
 * fills in data on each result. The retry button in the network error dialog pushes a new event
 * into the same relay.
 */
package com.fenredor.twodgoldprice.app.features.lucky

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.android.gms.ads.AdRequest
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseFragment
import com.fenredor.twodgoldprice.app.features.marketprice.USStockMarketsRecyclerAdapter
import com.fenredor.twodgoldprice.data.model.AppVersionResult
import com.fenredor.twodgoldprice.data.model.NavigationEvent
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.domain.viewstate.LuckyViewState
import com.fenredor.twodgoldprice.utils.HorizontalMarginItemDecoration
import com.fenredor.twodgoldprice.utils.RxBus
import com.fenredor.twodgoldprice.utils.extensions.getUSStockMarkets

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_lucky.*

import org.koin.android.ext.android.inject

class LuckyFragment : BaseFragment<LuckyViewState, LuckyView, LuckyPresenter>(), LuckyView {

    private val internalStorageManager: InternalStorageManager by inject()
    private val mPresenter: LuckyPresenter by inject()
    /**
     * A PublishSubject delivers only to subscribers it already has, so an event emitted before the
     * presenter subscribes through getLuckyNumberIntent is not seen.
     */
    private val getLuckyNumberRelay = PublishSubject.create<Any>()

    private var appVersionResult: AppVersionResult? = null


    /**
     * Hands back the Koin-injected presenter rather than constructing a new one.
     */
    override fun createPresenter(): LuckyPresenter = mPresenter

    override fun getLuckyNumberIntent(): PublishSubject<Any> = getLuckyNumberRelay

    companion object {
        fun newInstance(): LuckyFragment {
            return LuckyFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_lucky, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        actions()
    }

    /**
     * Emits on every start, not just the first, so the data is fetched again each time the
     * fragment becomes visible.
     */
    override fun onStart() {
        super.onStart()
        getLuckyNumberRelay.onNext(Any())
    }

    private fun actions() {
        // Both section titles post the same NavigationEvent(1) to RxBus; this fragment does not
        // navigate itself.
        vgLast5DaysResultsTitle.setOnClickListener {
            RxBus.get().post(NavigationEvent(1))
        }

        vgNumbersLast15DaysTitle.setOnClickListener {
            RxBus.get().post(NavigationEvent(1))
        }
    }

    private fun setUp() {
        // Item decorations stack, so this is added once here rather than on each result render.
        rvUSStockMarkets.addItemDecoration(
            HorizontalMarginItemDecoration(
                requireContext(),
                R.dimen.margin_small
            )
        )
        rvUSStockMarkets.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        appVersionResult = internalStorageManager.getAppVersion()

        // Every context!! below depends on this check.
        if (context != null) {
            // Start Load Banner Ads
            advMiss.loadAd(AdRequest.Builder().build())
            /** Start Bar Chart */
            bcNumbersCount.setDrawBarShadow(false)
            bcNumbersCount.setDrawValueAboveBar(true)
            bcNumbersCount.setDrawGridBackground(false)
            bcNumbersCount.setFitBars(true)
            bcNumbersCount.setPinchZoom(false)
            bcNumbersCount.setDoubleTapToZoomEnabled(false)
            bcNumbersCount.description.isEnabled = false
            bcNumbersCount.legend.isEnabled = false
            bcNumbersCount.legend.typeface = ResourcesCompat.getFont(context!!, R.font.montserrat)
            bcNumbersCount.legend
                .setTextColor(ResourcesCompat.getColor(resources, R.color.textColorPrimary, null))
            bcNumbersCount.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            bcNumbersCount.legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            val xAxis = bcNumbersCount.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            // A granularity of 1 keeps x-axis labels on whole steps, which match the integer bar
            // indexes set in renderLuckyNumberResult.
            xAxis.granularity = 1f
            xAxis.labelCount = 10
            xAxis.textSize = 12f
            xAxis.typeface = ResourcesCompat.getFont(context!!, R.font.montserrat_bold)
            xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.textColorPrimary)
            val axisLeft = bcNumbersCount.axisLeft
            // Both value axes are switched off, so their label, font and colour settings have no
            // visible effect while isEnabled stays false.
            axisLeft.isEnabled = false
            axisLeft.granularity = 2f
            axisLeft.labelCount = 20
            axisLeft.textSize = 12f
            axisLeft.setDrawAxisLine(false)
            axisLeft.typeface = ResourcesCompat.getFont(context!!, R.font.montserrat)
            axisLeft.textColor = ContextCompat.getColor(requireContext(), R.color.textColorPrimary)
            val axisRight = bcNumbersCount.axisRight
            axisRight.isEnabled = false
            axisRight.granularity = 2f
            axisRight.labelCount = 20
            axisRight.textSize = 12f
            axisRight.setDrawAxisLine(false)
            axisRight.typeface = ResourcesCompat.getFont(context!!, R.font.montserrat)
            axisRight.textColor = ContextCompat.getColor(requireContext(), R.color.textColorPrimary)
            /** End Bar Chart */
        }
    }

    /**
     * Any state type not matched below is ignored and changes nothing on screen.
     */
    override fun render(viewState: LuckyViewState) {
        if (viewState is LuckyViewState.Progress) {
            renderProgress()
        } else if (viewState is LuckyViewState.NetworkError) {
            renderNetworkError()
        } else if (viewState is LuckyViewState.Error) {
            renderError(viewState)
        } else if (viewState is LuckyViewState.LuckyNumberResult) {
            renderLuckyNumberResult(viewState)
        }
    }

    private fun renderProgress() {
        if (context != null) {
            progressDialog.show(context!!)
        }
    }

    private fun renderNetworkError() {
        // Dismisses the progress dialog before the error dialog is shown.
        progressDialog.dismiss()
        if (context != null) {
            val builder = AlertDialog.Builder(context!!)
                .setTitle(resources.getString(R.string.oops))
                .setMessage(resources.getString(R.string.error_message_network))
                .setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                    dialog.dismiss()
                    // Pushing into the relay goes through the presenter's flatMap again, so this
                    // starts a new fetch.
                    getLuckyNumberRelay.onNext(Any())
                }
            // With cancelable false, the retry button is the only way to close the dialog.
            builder.setCancelable(false)
            builder.create()
            builder.show()
        }
    }

    private fun renderError(viewState: LuckyViewState.Error) {
        progressDialog.dismiss()
        if (context != null)
            // The message comes from the throwable's localizedMessage.
            errorDialog.show(context!!, viewState.throwable.localizedMessage)
    }

    private fun renderLuckyNumberResult(viewState: LuckyViewState.LuckyNumberResult) {
        if (context != null) {
            progressDialog.dismiss()
            // load usStockMarkets
            val priceRate = internalStorageManager.getPriceRate()
            vgUSStockMarkets.visibility = View.VISIBLE
            rvUSStockMarkets.adapter =
                USStockMarketsRecyclerAdapter(
                    priceRate?.getUSStockMarkets()?.take(3)
                        ?: emptyList()
                )

            // Removes surrounding and inner spaces, so " 12 34 " becomes "1234"; a null number
            // uses the fallback text instead.
            val stringLuckyNumber =
                viewState.result.lucky_number?.trim()?.replace(" ", "") ?: "- - - -"
            // A string shorter than four characters leaves the digit views as they were, and
            // characters after the fourth are ignored.
            if (stringLuckyNumber.length >= 4) {
                tvLuckyNumber1.text = stringLuckyNumber[0].toString()
                tvLuckyNumber2.text = stringLuckyNumber[1].toString()
                tvLuckyNumber3.text = stringLuckyNumber[2].toString()
                tvLuckyNumber4.text = stringLuckyNumber[3].toString()
            }

            // Initial rvLast5Days2DResults
            val gridLayoutManager = GridLayoutManager(context, 5)
            rvLast5Days2DResults.setHasFixedSize(true)
            rvLast5Days2DResults.layoutManager = gridLayoutManager
            val adapter = Last5Days2DRecyclerAdapter()
            rvLast5Days2DResults.adapter = adapter
            adapter.setDatas(viewState.result.last_5_days_2d ?: emptyList())

            // initial pending numbers to rvPendingNumber
            if (viewState.result.pending_numbers != null && viewState.result.pending_numbers.isNotEmpty()) {
                tvPendingNumberEmpty.visibility = View.GONE
                rvPendingNumber.visibility = View.VISIBLE

                // The column count is the number count for one to three items and 4 for more; for
                // example two numbers give 2 columns, while six give 4 columns and only the first
                // four are shown.
                rvPendingNumber.layoutManager = GridLayoutManager(
                    context,
                    if (viewState.result.pending_numbers.size > 3) 4
                    else viewState.result.pending_numbers.size
                )
                rvPendingNumber.setHasFixedSize(true)
                // Turning off nested scrolling lets the outer scroll view handle all scrolling
                // over this grid.
                rvPendingNumber.isNestedScrollingEnabled = false
                rvPendingNumber.adapter = NumberRecyclerAdapter(
                    viewState.result.pending_numbers.map { it.toString() }
                        .take(4)
                )
            } else {
                tvPendingNumberEmpty.visibility = View.VISIBLE
                rvPendingNumber.visibility = View.GONE
            }

            // init number group chart
            val entries = ArrayList<BarEntry>()
            // Each value's position in the list becomes its x index, so bar i's height is the i-th
            // group count.
            var index = 0
            for (number in (viewState.result.last_15_days_numbers_group ?: emptyList())) {
                entries.add(BarEntry(index++.toFloat(), number.toFloat()))
            }

            // The "Times" label is not drawn because the legend is disabled in setUp.
            val set = BarDataSet(entries, "Times")
            set.valueTextSize = 12f
            set.color = ContextCompat.getColor(context!!, R.color.colorPrimary)

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set)

            val data = BarData(dataSets)
            data.setValueTypeface(ResourcesCompat.getFont(context!!, R.font.montserrat_bold))
            data.setValueTextColor(ContextCompat.getColor(context!!, R.color.textColorPrimary))
            // Bar labels show the count cut down to an Int, for example 3.0 as "3"; a null entry
            // shows "0".
            data.setValueFormatter(object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return barEntry?.y?.toInt()?.toString() ?: "0"
                }
            })
            // With highlighting off, tapping a bar does not select it.
            data.isHighlightEnabled = false
            bcNumbersCount.data = data
            // The chart is redrawn so that the new data appears.
            bcNumbersCount.invalidate()
        }
    }

    override fun onDestroyView() {
        // The ad view is destroyed before the base class tears down the view.
        advMiss.destroy()
        super.onDestroyView()
    }

}
