/*
 * Shows the home screen: Thai, 3D and 2D lottery results, tabbed market prices, news articles and
 * a rotating banner strip. Each onResume emits on homeRelay, and the presenter answers through
 * render with a HomeViewState. A Pusher socket opened in onResume also pushes whole HomeResponse
 * payloads, which renderHomeData applies with isSocketUpdate = true so only the lottery sections
 * change. Two Timers run background ticks that post to main-thread Handlers: one rotates the
 * banner pager and one animates the live 2D figures. onPause tears down the socket, the animation
 * and the slideshow, and onResume builds them again.
 */
package com.fenredor.twodgoldprice.app.features.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.ads.AdRequest
import com.google.gson.Gson
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseFragment
import com.fenredor.twodgoldprice.data.model.Article
import com.fenredor.twodgoldprice.data.model.HomeResponse
import com.fenredor.twodgoldprice.data.model.MarketPrice
import com.fenredor.twodgoldprice.data.model.Myanmar2D
import com.fenredor.twodgoldprice.data.model.Myanmar3D
import com.fenredor.twodgoldprice.data.model.NavigationEvent
import com.fenredor.twodgoldprice.data.model.PriceRate
import com.fenredor.twodgoldprice.data.model.ThaiLotteryPrize
import com.fenredor.twodgoldprice.data.model.AppVersionResult
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.domain.viewstate.HomeViewState
import com.fenredor.twodgoldprice.utils.DateTimeUtils
import com.fenredor.twodgoldprice.utils.RxBus
import com.fenredor.twodgoldprice.utils.URLViewUtils
import com.fenredor.twodgoldprice.utils.extensions.getFormattedAmount
import com.fenredor.twodgoldprice.utils.extensions.getUSStockMarkets
import io.reactivex.subjects.PublishSubject
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.fragment_home.*
import org.json.JSONObject
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Implements HomeView, so the presenter reads the two intent subjects below and delivers its
 * states to render.
 */
class HomeFragment : BaseFragment<HomeViewState, HomeView, HomePresenter>(), HomeView {

    /**
     * Supplies the saved AppVersionResult (banner ads, rate URL) and stores each non-null
     * PriceRate that the fragment renders.
     */
    private val internalStorageManager: InternalStorageManager by inject()
    /**
     * Each emission asks the presenter to load home data; it fires on every onResume and from the
     * Retry button of the network error dialog.
     */
    private val homeRelay: PublishSubject<Any> = PublishSubject.create()
    /**
     * Emits when the Myanmar lottery entry is tapped; the answer comes back as
     * HomeViewState.GetMyanmarLotteryResult.
     */
    private val myanmarLotteryRelay: PublishSubject<Any> = PublishSubject.create()
    override fun getHomeIntent(): PublishSubject<Any> = homeRelay

    override fun getMyanmarLotteryIntent(): PublishSubject<Any> = myanmarLotteryRelay
    /**
     * createPresenter hands back this injected instance instead of building a new presenter.
     */
    private val mPresenter: HomePresenter by inject()
    override fun createPresenter(): HomePresenter {
        return mPresenter
    }

    private var pagerRecyclerAdapter: ImagePagerRecyclerAdapter? = null
    private var newsRecyclerAdapter: NewsRecyclerAdapter? = null

    /**
     * Index of the banner page the slideshow last moved to; it is not reset in stopSlideshow, so
     * rotation resumes from the same position.
     */
    private var page = 0
    /**
     * Guards startAnimation, so repeated live socket updates do not stack extra animation timers.
     */
    private var isShowingAnimation = false
    /**
     * mHandler, timer and mUpdateResults are replaced in each startSlideshow; their initial values
     * let stopSlideshow run safely even when no slideshow was started.
     */
    private var mHandler:Handler = Handler(Looper.getMainLooper())
    private var timer = Timer()
    private var mUpdateResults = Runnable {  }
    /**
     * Animation timer and its task; a cancelled Timer cannot be rescheduled, so startAnimation
     * creates both again each time.
     */
    private var mTimer: Timer? = null
    private var mTt: TimerTask? = null
    private val mAnimationHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Last HomeResponse rendered; socket payloads that compare equal to it are skipped.
     */
    private var homeResponse: HomeResponse? = null

    /**
     * Read once in setUp; it drives the banner ads, the slideshow check in onResume and the rate
     * link.
     */
    private var appVersionResult: AppVersionResult? = null
    /**
     * Connection settings for the Pusher socket opened in connectWebSocket.
     */
    private val PUSHER_HOST: String = "socket.example"
    private val PUSHER_PORT: Int = 6001
    private val PUSHER_APP_KEY: String = "YOUR_PUSHER_APP_KEY"
    private val PUSHER_APP_CHANNEL = "2d"
    /**
     * The escaped backslashes make the bound event name contain single backslashes between its
     * segments.
     */
    private val PUSHER_APP_EVENT = "App\\Events\\Live2d"

    /**
     * Assigned in connectWebSocket, which onResume runs before any onPause calls
     * disconnectWebSocket.
     */
    private lateinit var pusherOptions: PusherOptions
    private lateinit var pusher: Pusher
    private lateinit var channel: Channel

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp runs first because it loads appVersionResult, which the rate click handler reads
        // later.
        setUp()
        actions()
    }

    /**
     * Rate opens rate_url when it is present and not blank, otherwise the Play Store; the 3D and
     * Thai headers post NavigationEvent 3 and 4 on RxBus for another component to handle.
     */
    private fun actions() {
        tvRateNow.setOnClickListener {
            context?.let {
                val rateUrl = appVersionResult?.appVersion?.rate_url
                if (rateUrl.isNullOrBlank()) {
                    URLViewUtils.openPlayStore(it)
                } else {
                    URLViewUtils.showURL(it, rateUrl)
                }
            }
        }
        vg3DHeader.setOnClickListener {
            RxBus.get().post(NavigationEvent(3))
        }
        vgThaiLotteryHeader.setOnClickListener {
            RxBus.get().post(NavigationEvent(4))
        }
        tvMyanmarLottery.setOnClickListener { myanmarLotteryRelay.onNext(Any()) }
        // All four market tabs share one handler, which works out the tapped tab by identity.
        tvUsStocksTab.setOnClickListener { onSelectMarketPricesTab(it) }
        tvGoldPricesTab.setOnClickListener { onSelectMarketPricesTab(it) }
        tvExchangeRatesTab.setOnClickListener { onSelectMarketPricesTab(it) }
        tvOilPricesTab.setOnClickListener { onSelectMarketPricesTab(it) }
    }

    /**
     * Relies on the two lists being parallel: tabs[i] controls tabContents[i]. For example,
     * tapping tvGoldPricesTab (index 1) selects it and shows vgGoldPrices, while the other three
     * tabs are deselected and their contents set to GONE. A new tab must be added to both lists at
     * the same position.
     */
    private fun onSelectMarketPricesTab(view: View) {
        val tabs = listOf(tvUsStocksTab, tvGoldPricesTab, tvExchangeRatesTab, tvOilPricesTab)
        val tabContents = listOf(vgUSStockMarkets, vgGoldPrices, vgCurrencyRates, vgOilPrices)
        tabs.forEachIndexed { index, textView ->
            if (textView == view) {
                textView.isSelected = true
                tabContents[index].visibility = View.VISIBLE
            } else {
                textView.isSelected = false
                tabContents[index].visibility = View.GONE
            }
        }
    }

    /**
     * Skipped when the fragment has no context; the app version is loaded before renderBannerAds
     * because that method reads it.
     */
    private fun setUp() {
        context?.let {
            advStockGraph.loadAd(AdRequest.Builder().build())
            appVersionResult = internalStorageManager.getAppVersion()
            renderBannerAds()
        }
    }

    /**
     * Each resume requests fresh data and opens a new socket connection.
     */
    override fun onResume() {
        super.onResume()
        homeRelay.onNext(Any())
        connectWebSocket()
        // The slideshow starts only when there are at least two banners; one banner or a null list
        // (treated as 0) gives no rotation.
        if ((appVersionResult?.bannerAds?.size ?: 0) > 1) startSlideshow()
    }

    /**
     * Stops the socket, the live animation and the slideshow before calling super, so no timer
     * ticks reach views while the fragment is paused.
     */
    override fun onPause() {
        disconnectWebSocket()
        stopAnimation()
        stopSlideshow()
        super.onPause()
    }

    /**
     * States not listed here are ignored.
     */
    override fun render(viewState: HomeViewState) {
        when (viewState) {
            is HomeViewState.Progress -> renderProgress()
            is HomeViewState.NetworkError -> renderNetworkError()
            is HomeViewState.Error -> renderError(viewState)
            is HomeViewState.GetHomeResult -> renderHomeData(viewState, false)
            is HomeViewState.GetMyanmarLotteryResult -> renderMyanmarLotteryData(viewState)
            else -> {}
        }
    }

    /**
     * Dismisses the progress dialog; a non-empty image list opens MyanmarLotteryActivity, while a
     * null or empty list shows a fixed "available soon" message instead.
     */
    private fun renderMyanmarLotteryData(loadMyanmarLotteryResult: HomeViewState.GetMyanmarLotteryResult) {
        progressDialog.dismiss()
        context?.let {
            val myanmarLotteryImageUrls = loadMyanmarLotteryResult.myanmarLotteryResult.image
            if (!myanmarLotteryImageUrls.isNullOrEmpty()) {
                MyanmarLotteryActivity.start(it, myanmarLotteryImageUrls as ArrayList)
            } else {
                errorDialog.show(it, "Myanmar Lottery data will be available soon.")
            }
        }
    }

    private fun renderProgress() {
        context?.let { progressDialog.show(it) }
    }

    /**
     * The dialog cannot be cancelled, so the user must tap Retry, which re-emits on homeRelay and
     * makes the presenter load again.
     */
    private fun renderNetworkError() {
        progressDialog.dismiss()
        context?.let {
            with(AlertDialog.Builder(it)) {
                setTitle(resources.getString(R.string.oops))
                setMessage(resources.getString(R.string.error_message_network))
                setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                    dialog.dismiss()
                    homeRelay.onNext(Any())
                }
                setCancelable(false)
                create()
                show()
            }
        }
    }

    /**
     * Shows the throwable's localized message, which may be null when the error carries none.
     */
    private fun renderError(e: HomeViewState.Error?) {
        progressDialog.dismiss()
        context?.let {
           errorDialog.show(it, e?.throwable?.localizedMessage)
        }
    }

    /**
     * Used for both presenter results (isSocketUpdate false) and socket pushes (true). It stores
     * the response first, so later socket payloads are compared with it. The lottery card is
     * hidden only when both Thai and 3D results are missing; otherwise each header shows or hides
     * on its own. Price rates and articles are rebuilt only for presenter results, so socket
     * pushes leave those sections as they were.
     */
    private fun renderHomeData(viewState: HomeViewState.GetHomeResult?, isSocketUpdate: Boolean) {
        Timber.e("renderHomeData")
        homeResponse = viewState?.homeResponse
        progressDialog.dismiss()
        val thaiLotteryPrize = viewState?.homeResponse?.thai_lottery
        val threeD = viewState?.homeResponse?.threeD
        val twoD = viewState?.homeResponse?.twoD
        if (thaiLotteryPrize == null && threeD == null) {
            vgLottery.visibility = View.GONE
        } else {
            vgLottery.visibility = View.VISIBLE
            if (thaiLotteryPrize != null) {
                vgThaiLotteryHeader.visibility = View.VISIBLE
                renderThaiLottery(thaiLotteryPrize)
            } else {
                vgThaiLotteryHeader.visibility = View.GONE
            }
            if (threeD != null) {
               vg3DHeader.visibility = View.VISIBLE
                render3d(threeD)
            } else {
                vg3DHeader.visibility = View.GONE
            }
        }
        // Without 2D data, the closed panel vg2DClose replaces both 2D views.
        if (twoD != null) {
            vg2DHeader.visibility = View.VISIBLE
            vgItem2D.visibility = View.VISIBLE
            vg2DClose.visibility = View.GONE
            render2d(twoD)
        } else {
            vg2DHeader.visibility = View.GONE
            vgItem2D.visibility = View.GONE
            vg2DClose.visibility = View.VISIBLE
        }
        if (!isSocketUpdate) {
            renderPriceRates(viewState?.homeResponse?.price_rate)
            renderArticles(viewState?.homeResponse?.articles)
        }
    }

    /**
     * Shows the first prize number; a null or empty list, or a null first entry, falls back to the
     * 6-digit hint.
     */
    private fun renderThaiLottery(thaiLottery: ThaiLotteryPrize) {
        tvThaiPrizeHome.text = thaiLottery.name
        if (thaiLottery.numbers.isNullOrEmpty()) {
            tvThaiHome.text = getString(R.string.hint_6d)
        } else {
            tvThaiHome.text = thaiLottery.numbers?.get(0) ?: getString(R.string.hint_6d)
        }
    }

    /**
     * A missing date is passed to DateTimeUtils.getDate as an empty string rather than null.
     */
    private fun render3d(threeD: Myanmar3D?) {
        tv3DDateHome.text = DateTimeUtils.getDate(threeD?.date ?: "")
        tv3dHome.text = threeD?.three_d ?: getString(R.string.hint_3d)
    }

    /**
     * The header prefers the afternoon result over the morning one: with am "45" and pm null it
     * shows 45, and with both set it shows the pm value. The updated time follows the same
     * pm-then-am order and falls back to a hint string.
     */
    private fun render2d(twoD: Myanmar2D?) {
        tvResult2dHeader.text = twoD?.pm?.two_d ?: twoD?.am?.two_d ?: getString(R.string.hint_2d)
        val dateString = twoD?.pm?.updated_at ?: twoD?.am?.updated_at ?: getString(R.string.hint_date)
        tvUpdatedDate2dHeader.text = getString(R.string.last_updated, DateTimeUtils.getUpdatedTime(dateString))
        tvTWM.text = twoD?.am?.tw ?: getString(R.string.hint_2d)
        tvTWE.text = twoD?.pm?.tw ?: getString(R.string.hint_2d)
        tvSetM.text = twoD?.am?.set ?: getString(R.string.hint_set_value)
        tvValueM.text = twoD?.am?.`val` ?: getString(R.string.hint_set_value)
        tvSetE.text = twoD?.pm?.set ?: getString(R.string.hint_set_value)
        tvValueE.text = twoD?.pm?.`val` ?: getString(R.string.hint_set_value)
        tvModernM.text = twoD?.am?.modern ?: getString(R.string.hint_2d)
        tvInternetM.text = twoD?.am?.internet ?: getString(R.string.hint_2d)
        tvModernE.text = twoD?.pm?.modern ?: getString(R.string.hint_2d)
        tvInternetE.text = twoD?.pm?.internet ?: getString(R.string.hint_2d)
        // A null live flag counts as not live.
        if (twoD?.live == true) {
            ivConfirmed2dHeader.visibility = View.GONE
            ivLive2dHeader.visibility = View.VISIBLE
            // During the morning live window neither result slot is final, so both show the hint;
            // later the morning result is shown and only the evening slot waits.
            if (DateTimeUtils.isLiveTimeMorning()) {
                tvResult2dM.text = getString(R.string.hint_2d)
                tvResult2dE.text = getString(R.string.hint_2d)
            } else {
                tvResult2dM.text = twoD?.am?.two_d ?: getString(R.string.hint_2d)
                tvResult2dE.text = getString(R.string.hint_2d)
            }
            startAnimation()
        } else {
            ivLive2dHeader.visibility = View.GONE
            // The confirmed icon appears only when at least one session has a result.
            val lastTwoD = twoD?.pm?.two_d ?: twoD?.am?.two_d
            if (lastTwoD != null) {
                ivConfirmed2dHeader.visibility = View.VISIBLE
            } else {
                ivConfirmed2dHeader.visibility = View.GONE
            }
            tvResult2dM.text = twoD?.am?.two_d ?: getString(R.string.hint_2d)
            tvResult2dE.text = twoD?.pm?.two_d ?: getString(R.string.hint_2d)
            stopAnimation()
        }
    }

    /**
     * The TimerTask runs on the Timer's background thread, so each tick posts to the main-thread
     * handler before touching views. The first tick comes after 1 ms and then every 2000 ms. The
     * null check on tvResult2dHeader skips ticks once the view hierarchy is gone.
     * isLiveTimeMorning is checked on every tick, so the animated morning or evening views switch
     * when the live window changes.
     */
    private fun startAnimation() {
        if (!isShowingAnimation) {
            isShowingAnimation = true
            mTimer = Timer()
            mTt = object : TimerTask() {
                override fun run() {
                    mAnimationHandler.post { // animate the live 2D result views
                        if (tvResult2dHeader != null) {
                            YoYo.with(Techniques.StandUp)
                                    .duration(500)
                                    .playOn(tvResult2dHeader)
                            if (DateTimeUtils.isLiveTimeMorning()) {
                                YoYo.with(Techniques.StandUp)
                                        .duration(500)
                                        .playOn(tvSetM)
                                YoYo.with(Techniques.StandUp)
                                        .duration(500)
                                        .playOn(tvValueM)
                                YoYo.with(Techniques.StandUp)
                                        .duration(500)
                                        .playOn(tvResult2dM)
                            } else {
                                YoYo.with(Techniques.StandUp)
                                        .duration(500)
                                        .playOn(tvSetE)
                                YoYo.with(Techniques.StandUp)
                                        .duration(500)
                                        .playOn(tvValueE)
                                YoYo.with(Techniques.StandUp)
                                        .duration(500)
                                        .playOn(tvResult2dE)
                            }
                        }
                    }
                }
            }
            mTimer!!.schedule(mTt, 1, 2000)
        }
    }

    /**
     * Cancels and purges the timer; isShowingAnimation is cleared so the next live update can
     * start a new timer.
     */
    private fun stopAnimation() {
        if (isShowingAnimation) {
            isShowingAnimation = false
            mTimer?.cancel()
            mTimer?.purge()
        }
    }

    /**
     * With no banners the strip is hidden and no adapter is set, which later makes startSlideshow
     * return at once. Dots are shown only for two or more banners.
     */
    private fun renderBannerAds() {
        if (appVersionResult?.bannerAds.isNullOrEmpty()) {
            vgAds.visibility = View.GONE
        } else {
            vgAds.visibility = View.VISIBLE
            pagerRecyclerAdapter = ImagePagerRecyclerAdapter()
            vpgImage.adapter = pagerRecyclerAdapter
            // Keeps one page on each side of the visible banner loaded.
            vpgImage.offscreenPageLimit = 1
            pagerRecyclerAdapter?.setDatas(appVersionResult?.bannerAds ?: listOf())
            if ((appVersionResult?.bannerAds?.size ?: 0) > 1) {
                dots.visibility = View.VISIBLE
                dots.setViewPager2(vpgImage)
            } else {
                dots.visibility = View.GONE
            }
        }
    }

    /**
     * A non-null PriceRate is saved before any view work; null hides the whole section. Each call
     * creates new adapters for all four lists, replacing the previous ones.
     */
    private fun renderPriceRates(priceRate: PriceRate?) {
        priceRate?.let {
            internalStorageManager.savePriceRate(it)
        }
        if (priceRate == null) {
            vgPriceRates.visibility = View.GONE
            return
        }
        vgPriceRates.visibility = View.VISIBLE
        tvUpdateTimeMarketPrices.text = getString(R.string.last_updated, DateTimeUtils.getDate(priceRate.stock_updated_at ?: ""))
        // Only marks the US stocks tab as selected; content visibility for each tab is changed
        // only in onSelectMarketPricesTab.
        tvUsStocksTab.isSelected = true

        rvGoldPrices.setHasFixedSize(true)
        rvGoldPrices.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvGoldPrices.adapter = MarketPricesRecyclerAdapter(getGoldPrices(priceRate))

        rvUSStockMarkets.setHasFixedSize(true)
        rvUSStockMarkets.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvUSStockMarkets.adapter = MarketPricesRecyclerAdapter(priceRate.getUSStockMarkets())

        rvCurrencyRates.setHasFixedSize(true)
        rvCurrencyRates.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvCurrencyRates.adapter = MarketPricesRecyclerAdapter(getCurrencyRates(priceRate))

        rvOilPrices.setHasFixedSize(true)
        rvOilPrices.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvOilPrices.adapter = MarketPricesRecyclerAdapter(getOilPrices(priceRate))
    }


    private fun renderArticles(articles: List<Article>?) {
        if (articles.isNullOrEmpty()) {
            vgNews.visibility = View.GONE
        } else {
            vgNews.visibility = View.VISIBLE
            rvNews.setHasFixedSize(true)
            rvNews.isNestedScrollingEnabled = false
            rvNews.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            newsRecyclerAdapter = NewsRecyclerAdapter()
            rvNews.adapter = newsRecyclerAdapter
            newsRecyclerAdapter?.setDatas(articles)
        }
    }

    /**
     * Always returns three rows in a fixed order; with a null priceRates, each amount is
     * getFormattedAmount called on a null receiver. Only the world spot row passes the extra "USD"
     * argument.
     */
    private fun getGoldPrices(priceRates: PriceRate?): List<MarketPrice> {
        val goldPrices = mutableListOf<MarketPrice>()
        goldPrices.add(MarketPrice(R.drawable.ic_gold_bark, getString(R.string.label_gold), getString(R.string.label_16_pae), priceRates?.gold_stone.getFormattedAmount()))
        goldPrices.add(MarketPrice(R.drawable.ic_gold_bark, getString(R.string.label_gold), getString(R.string.label_15_pae), priceRates?.gold_pal.getFormattedAmount()))
        goldPrices.add(MarketPrice(R.drawable.ic_gold_bark, getString(R.string.label_gold), "US Dollar Spot", priceRates?.gold_world.getFormattedAmount(), "USD"))
        return goldPrices
    }

    /**
     * Seven currency rows in a fixed order (USD, EUR, SGD, MYR, CNY, THB, JPY), each with a flag,
     * a short code, a full name and a formatted rate.
     */
    private fun getCurrencyRates(priceRates: PriceRate?): List<MarketPrice> {
        val currencyRates = mutableListOf<MarketPrice>()
        currencyRates.add(MarketPrice(R.drawable.ic_flag_us,
                getString(R.string.label_usd),
                getString(R.string.label_usd_full),
                priceRates?.usd.getFormattedAmount())
        )
        currencyRates.add(MarketPrice(R.drawable.ic_flag_eu,
                getString(R.string.label_eur),
                getString(R.string.label_eur_full),
                priceRates?.eur.getFormattedAmount())
        )
        currencyRates.add(MarketPrice(R.drawable.ic_flag_sg,
                getString(R.string.label_sgd),
                getString(R.string.label_sgd_full),
                priceRates?.sgd.getFormattedAmount())
        )
        currencyRates.add(MarketPrice(R.drawable.ic_flag_my,
                getString(R.string.label_myr),
                getString(R.string.label_myr_full),
                priceRates?.myr.getFormattedAmount())
        )
        currencyRates.add(MarketPrice(R.drawable.ic_flag_cn,
                getString(R.string.label_cny),
                getString(R.string.label_cny_full),
                priceRates?.cny.getFormattedAmount())
        )
        currencyRates.add(MarketPrice(R.drawable.ic_flag_th,
                getString(R.string.label_thb),
                getString(R.string.label_thb_full),
                priceRates?.thb.getFormattedAmount())
        )
        currencyRates.add(MarketPrice(R.drawable.ic_flag_jp,
                getString(R.string.label_jpy),
                getString(R.string.label_jpy_full),
                priceRates?.jpy.getFormattedAmount())
        )
        return currencyRates
    }

    /**
     * Four fuel rows: two diesel grades and two octane grades, with their labels given directly as
     * strings.
     */
    private fun getOilPrices(priceRates: PriceRate?): List<MarketPrice> {
        val oilPrices = mutableListOf<MarketPrice>()
        oilPrices.add(MarketPrice(R.drawable.ic_oil, getString(R.string.label_diesel), "Normal", priceRates?.diesel.getFormattedAmount()))
        oilPrices.add(MarketPrice(R.drawable.ic_oil, getString(R.string.label_diesel), "Premium", priceRates?.premium_diesel.getFormattedAmount()))
        oilPrices.add(MarketPrice(R.drawable.ic_oil, getString(R.string.label_octane), "95", priceRates?.octane_95.getFormattedAmount()))
        oilPrices.add(MarketPrice(R.drawable.ic_oil, getString(R.string.label_octane), "92", priceRates?.octane_92.getFormattedAmount()))
        return oilPrices
    }

    /**
     * Returns when renderBannerAds set no adapter. Every 5 s, after a first 5 s delay, the timer
     * thread posts mUpdateResults to the main thread. The runnable reads the page count on each
     * tick and wraps around: with 3 pages, page 2 becomes (2 + 1) % 3 = 0.
     */
    private fun startSlideshow() {
        if (vpgImage.adapter == null) {
            return
        }
        mHandler = Handler(Looper.getMainLooper())
        mUpdateResults = Runnable {
            val numPages: Int = (vpgImage.adapter as ImagePagerRecyclerAdapter).getItemCount()
            page = (page + 1) % numPages
            vpgImage.currentItem = page
        }
        timer = Timer()
        timer.scheduleAtFixedRate(object : TimerTask() {
            // task to be scheduled
            override fun run() {
                mHandler.post(mUpdateResults)
            }
        }, 5000L, 5000L)
    }

    /**
     * Removes any tick already posted but not yet run, then cancels the timer; startSlideshow must
     * create a new Timer afterwards.
     */
    private fun stopSlideshow() {
        mHandler.removeCallbacks(mUpdateResults)
        timer.cancel()
    }

    /**
     * Builds a new Pusher client on each resume, using plain (non-TLS) WebSocket on the configured
     * host and port. The connection and channel listeners are empty, so only the event bound below
     * reacts to messages.
     */
    private fun connectWebSocket() {
        pusherOptions = PusherOptions()
        pusherOptions.setHost(PUSHER_HOST)
        pusherOptions.setWsPort(PUSHER_PORT)
        pusherOptions.setUseTLS(false)
        pusher = Pusher(PUSHER_APP_KEY, pusherOptions)
        pusher.connect(object : ConnectionEventListener {
            override fun onConnectionStateChange(change: ConnectionStateChange) {
            }

            override fun onError(message: String?, code: String?, e: Exception?) {
            }
        }, ConnectionState.ALL)

        channel = pusher.subscribe(PUSHER_APP_CHANNEL, object : ChannelEventListener {
            override fun onSubscriptionSucceeded(channelName: String?) {
            }

            override fun onEvent(event: PusherEvent?) {
            }
        })

        // Parses the event data as JSON and converts its "home" object to a HomeResponse with
        // Gson. Any parse or conversion exception is caught and printed, so a malformed payload
        // leaves the screen unchanged.
        channel.bind(PUSHER_APP_EVENT) { event ->
            Timber.e("Received event: $PUSHER_APP_EVENT")
            try {
                val eventJson = JSONObject(event.data)
                val homeResponse = Gson().fromJson(eventJson.get("home").toString(), HomeResponse::class.java)
                // Views are updated only on the UI thread; a payload equal to the last rendered
                // one is skipped, and a null vg3DHeader means the view is gone.
                activity?.runOnUiThread {
                    if (this.homeResponse != homeResponse) {
                        if (vg3DHeader != null) {
                            Timber.e("renderHome")
                            renderHomeData(HomeViewState.GetHomeResult(homeResponse), true)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun disconnectWebSocket() {
        // Called from onPause, so each resume and pause pair opens and closes exactly one
        // connection.
        pusher.disconnect()
    }

    override fun onDestroyView() {
        // Releases the ad view before the fragment's view hierarchy is torn down.
        advStockGraph.destroy()
        super.onDestroyView()
    }
}
