/*
 * Shows the VIP screen: up to three US stock market cards from the stored price rate, a banner ad,
 * a prediction image from the stored app version, and a daily robot number once home data includes
 * a 2D section. It reuses HomePresenter and HomeView, so requests go out through getHomeRelay and
 * states return through render. InternalStorageManager holds the shared state read here: the robot
 * number and its date, the price rate and the app version.
 */
package com.fenredor.twodgoldprice.app.features.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseFragment
import com.fenredor.twodgoldprice.app.features.home.HomePresenter
import com.fenredor.twodgoldprice.app.features.home.HomeView
import com.fenredor.twodgoldprice.app.features.marketprice.USStockMarketsRecyclerAdapter
import com.fenredor.twodgoldprice.data.model.AppVersionResult
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.domain.viewstate.HomeViewState
import com.fenredor.twodgoldprice.utils.DateTimeUtils
import com.fenredor.twodgoldprice.utils.HorizontalMarginItemDecoration
import com.fenredor.twodgoldprice.utils.extensions.getUSStockMarkets
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_vip.*
import org.koin.android.ext.android.inject

class VipFragment : BaseFragment<HomeViewState, HomeView, HomePresenter>(), HomeView {

    companion object

    private val internalStorageManager: InternalStorageManager by inject()

    private val mPresenter: HomePresenter by inject()
    /**
     * As a PublishSubject it drops any emission made before the presenter subscribes through
     * getHomeIntent; onResume and the retry button feed it.
     */
    private val getHomeRelay: PublishSubject<Any> = PublishSubject.create()
    private val getMyanmarLotteryRelay: PublishSubject<Any> = PublishSubject.create()

    /**
     * Read from storage in onViewCreated before setup uses it; stays null if storage has none.
     */
    private var appVersionResult: AppVersionResult? = null

    /**
     * The presenter comes from Koin injection rather than being built here.
     */
    override fun createPresenter(): HomePresenter = mPresenter

    override fun getHomeIntent(): PublishSubject<Any> = getHomeRelay

    override fun getMyanmarLotteryIntent(): PublishSubject<Any> = getMyanmarLotteryRelay

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vip, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appVersionResult = internalStorageManager.getAppVersion()
        setup()
        actions()
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so coming back to the screen requests home data again.
        getHomeRelay.onNext(Any())
    }

    private fun setup() {
        // Pick a new random robot number once per day
        if (internalStorageManager.getRobotDate() != DateTimeUtils.currentDate) {
            // Picks one digit from 0 to 9, e.g. a shuffle starting [7, 2, …] stores "7".
            internalStorageManager.saveRobotNumbers((0..9).shuffled().take(1)[0].toString())
            // Storing today's date keeps the same number for later visits until currentDate
            // changes.
            internalStorageManager.saveRobotDate(DateTimeUtils.currentDate)
        }
        val priceRate = internalStorageManager.getPriceRate()
        vgUSStockMarkets.visibility = View.VISIBLE
        rvUSStockMarkets.addItemDecoration(HorizontalMarginItemDecoration(requireContext(), R.dimen.margin_small))
        rvUSStockMarkets.layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false)
        // Shows at most the first three markets; a missing price rate gives an empty adapter
        // instead of failing.
        rvUSStockMarkets.adapter = USStockMarketsRecyclerAdapter(priceRate?.getUSStockMarkets()?.take(3) ?: emptyList())
        val advRequest = AdRequest.Builder().build()
        advRobot.loadAd(advRequest)

        // Plain let, not ?.let, so the block also runs for a null value, and isNullOrBlank then
        // hides the image.
        appVersionResult?.appVersion?.sure_number.let {
            if (it.isNullOrBlank())
                ivPrediction.visibility = View.GONE
            else {
                ivPrediction.visibility = View.VISIBLE
                // sure_number is loaded as an image source; if loading fails the app icon is shown
                // instead.
                Glide.with(this)
                        .load(it)
                        .error(R.drawable.ic_app_icon)
                        .into(ivPrediction)
            }
        }
    }

    override fun render(viewState: HomeViewState) {
        // Only these four states change the screen; any other HomeViewState is ignored.
        when (viewState) {
            is HomeViewState.Progress -> renderProgress()
            is HomeViewState.NetworkError -> renderNetworkError()
            is HomeViewState.Error -> renderError(viewState)
            is HomeViewState.GetHomeResult -> renderHomeData(viewState, false)
            else -> {
            }
        }
    }

    private fun renderProgress() {
        context?.let {
            progressDialog.show(it)
        }
    }

    private fun renderNetworkError() {
        // Progress is dismissed first so it does not stay up behind the error dialog.
        progressDialog.dismiss()
        context?.let {
            AlertDialog.Builder(it)
                    .setTitle(resources.getString(R.string.oops))
                    .setMessage(resources.getString(R.string.error_message_network))
                    .setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                        dialog.dismiss()
                        // Retry re-emits on the home relay, sending a fresh request through the
                        // presenter.
                        getHomeRelay.onNext(Any())
                    }
                    .apply {
                        // Not cancelable, so the dialog only closes through the retry button.
                        setCancelable(false)
                        create()
                        show()
                    }
        }
    }

    private fun renderError(e: HomeViewState.Error) {
        progressDialog.dismiss()
        context?.let {
            errorDialog.show(it, e.throwable.localizedMessage)
        }
    }

    private fun renderHomeData(viewState: HomeViewState.GetHomeResult, isRetrySuccess: Boolean) {
        progressDialog.dismiss()
        viewState.homeResponse.twoD.let { twoD ->
            if (twoD != null) {
                vgRobot.visibility = View.VISIBLE
                tvRobotNumber1.text = internalStorageManager.getRobotNumbers()
            } else
                vgRobot.visibility = View.GONE
        }
    }

    private fun actions() {
    }

    override fun onDestroyView() {
        // The ad view is destroyed before super.onDestroyView, while the view is still attached.
        advRobot.destroy()
        super.onDestroyView()
    }
}
