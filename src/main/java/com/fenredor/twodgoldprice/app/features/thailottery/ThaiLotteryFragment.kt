/*
 * Shows one Thai lottery draw as four prize lists grouped by size and lets the user check a typed
 * number against it. The fragment sends intents to the presenter through two PublishSubjects: a
 * bare signal on every start to load the draw, and the cleaned search text to check a number. The
 * presenter answers through render, which picks a branch by view state, closes the progress
 * dialog, and then either fills the four adapters or opens a result dialog. The typed number waits
 * in lotteryNumber between sending a check and rendering its result, so those two must happen in
 * that order.
 */
package com.fenredor.twodgoldprice.app.features.thailottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseFragment
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.domain.viewstate.ThaiLotteryViewState
import com.fenredor.twodgoldprice.utils.DateTimeUtils

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_thai_lottery.*

import org.koin.android.ext.android.inject

class ThaiLotteryFragment :
    BaseFragment<ThaiLotteryViewState, ThaiLotteryView, ThaiLotteryPresenter>(),
    ThaiLotteryView {

    companion object {
        fun newInstance(): ThaiLotteryFragment {
            return ThaiLotteryFragment()
        }
    }

    private var xLargeAdapter: ThaiLotteryXLargeRecyclerAdapter? = null
    private var largeAdapter: ThaiLotteryLargeRecyclerAdapter? = null
    private var mediumAdapter: ThaiLotteryMediumRecyclerAdapter? = null
    private var smallAdapter: ThaiLotterySmallRecyclerAdapter? = null
    /**
     * Carries only a load signal with no payload; both onStart and the retry button of the
     * network-error dialog push to it.
     */
    private val getThaiLotteryRelay: PublishSubject<Any> = PublishSubject.create()
    private val checkThaiLotteryResultRelay: PublishSubject<String> = PublishSubject.create()
    /**
     * The Koin delegate below is lazy, so the presenter is resolved on the first call here, not
     * when the fragment is built.
     */
    override fun createPresenter() = mPresenter
    private val mPresenter: ThaiLotteryPresenter by inject()

    override fun getThaiLotteryIntent(): PublishSubject<Any> = getThaiLotteryRelay
    override fun checkThaiLotteryIntent(): PublishSubject<String> = checkThaiLotteryResultRelay
    private val internalStorageManager: InternalStorageManager by inject()
    private var appPackageName = ""
    /**
     * Holds the cleaned number from checkThaiLottery until renderCheckThaiLotteryResult hands it
     * to the dialog and resets it to empty.
     */
    private var lotteryNumber: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_thai_lottery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setup()
        actions()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the screen reloads the draw.
        getThaiLotteryRelay.onNext(Any())
    }

    private fun setup() {
        // Nested scrolling is turned off on all four lists. Large uses a 2-column grid, medium
        // uses 3 columns, and extra-large and small use one vertical column.
        rvXLarge.setHasFixedSize(true)
        rvXLarge.isNestedScrollingEnabled = false
        val layoutManagerVertical = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvXLarge.layoutManager = layoutManagerVertical
        xLargeAdapter = ThaiLotteryXLargeRecyclerAdapter()
        rvXLarge.adapter = xLargeAdapter

        rvLarge.setHasFixedSize(true)
        rvLarge.isNestedScrollingEnabled = false
        val largeLayoutManager = GridLayoutManager(context, 2)
        rvLarge.layoutManager = largeLayoutManager
        largeAdapter = ThaiLotteryLargeRecyclerAdapter()
        rvLarge.adapter = largeAdapter

        rvMedium.setHasFixedSize(true)
        rvMedium.isNestedScrollingEnabled = false
        val mediumLayoutManager = GridLayoutManager(context, 3)
        rvMedium.layoutManager = mediumLayoutManager
        mediumAdapter = ThaiLotteryMediumRecyclerAdapter()
        rvMedium.adapter = mediumAdapter

        rvSmall.setHasFixedSize(true)
        rvSmall.isNestedScrollingEnabled = false
        val smallLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvSmall.layoutManager = smallLayoutManager
        smallAdapter = ThaiLotterySmallRecyclerAdapter()
        rvSmall.adapter = smallAdapter
    }

    private fun actions() {
        ivSearch.setOnClickListener {
            checkThaiLottery()
        }

        // The keyboard search action runs the same check as tapping the icon. Returning false
        // leaves the editor's default handling of the action in place.
        edtSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                checkThaiLottery()
            }

            false
        }
    }

    private fun checkThaiLottery() {
        // Blank or whitespace-only input sends nothing and leaves the field as it is.
        if (edtSearch.text.toString().isBlank()) {
            return
        }

        // Trims the ends and removes every space, so " 12 34 56 " becomes "123456". Other
        // whitespace inside the text is kept.
        lotteryNumber = edtSearch.text.toString().trim().replace(" ", "")
        edtSearch.setText("")

        checkThaiLotteryResultRelay.onNext(lotteryNumber)
    }

    override fun render(viewState: ThaiLotteryViewState) {
        // Any state not matched here is ignored.
        when (viewState) {
            is ThaiLotteryViewState.Progress -> renderProgress()
            is ThaiLotteryViewState.NetworkError -> renderNetworkError()
            is ThaiLotteryViewState.Error -> renderError(viewState)
            is ThaiLotteryViewState.ThaiLotteryResult -> renderThaiLotteryResult(viewState)
            is ThaiLotteryViewState.CheckThaiLotteryResult -> renderCheckThaiLotteryResult(viewState)
            else -> {}
        }
    }

    private fun renderProgress() {
        context?.let { progressDialog.show(it) }
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()

        // The dialog is built only while a context is attached. Otherwise the error leaves no
        // visible trace.
        context?.let {
            val builder = AlertDialog.Builder(it)
                .setTitle(resources.getString(R.string.oops))
                .setMessage(resources.getString(R.string.error_message_network))
                .setPositiveButton(resources.getString(R.string.retry)) { di, _ ->
                    di.dismiss()
                    getThaiLotteryRelay.onNext(Any())
                }
            // The dialog cannot be cancelled, so it closes only through retry, which sends the
            // load signal again.
            builder.setCancelable(false)
            builder.create()
            builder.show()
        }
    }

    private fun renderError(e: ThaiLotteryViewState.Error) {
        progressDialog.dismiss()
        context?.let { errorDialog.show(it, e.throwable.localizedMessage) }
    }

    private fun renderThaiLotteryResult(result: ThaiLotteryViewState.ThaiLotteryResult) {
        progressDialog.dismiss()

        // A missing date is passed on as an empty string instead of null.
        tvDate.text = DateTimeUtils.getDate(result.thaiLottery.date ?: "")
        // The card shows only when is_confirm is exactly true; both false and null hide it.
        if (result.thaiLottery.is_confirm == true) {
            cvCheck.visibility = View.VISIBLE
        } else {
            cvCheck.visibility = View.GONE
        }

        // Each size code goes to one list. For prizes sized XL, L, L, S, this gives 1, 2, 0 and 1
        // rows. Null entries and other codes land in no list, and a null prize list empties all
        // four.
        xLargeAdapter?.setDataList(result.thaiLottery.prize?.filter { it?.size == "XL" } ?: listOf())
        largeAdapter?.setDataList(result.thaiLottery.prize?.filter { it?.size == "L" } ?: listOf())
        mediumAdapter?.setDataList(result.thaiLottery.prize?.filter { it?.size == "M" } ?: listOf())
        smallAdapter?.setDataList(result.thaiLottery.prize?.filter { it?.size == "S" } ?: listOf())
    }

    private fun renderCheckThaiLotteryResult(result: ThaiLotteryViewState.CheckThaiLotteryResult) {
        progressDialog.dismiss()

        // The dialog gets the response data, its message and the number as typed, so lotteryNumber
        // must still be set here.
        ThaiLotteryResultDialogFragment.newInstance(result.checkThaiLotteryResponse.data, result.checkThaiLotteryResponse.message, lotteryNumber)
            .show(childFragmentManager, "ThaiLotteryResult")

        // Cleared so a later result cannot reuse an old number.
        lotteryNumber = ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
