/*
 * Shows a banner AdView, an auto-advancing pager of banner images from the locally stored app
 * version data, and two image buttons that open the Lucky and VIP screens behind interstitial ads.
 * onViewCreated reads the stored AppVersionResult before setUp, since the pager and the slideshow
 * both depend on its bannerAds list. Each interstitial is preloaded into a nullable field, cleared
 * once used, and reloaded. A tap shows the ad and navigates after dismissal or a failed show, or
 * navigates at once if nothing is loaded. The presenter drives render with view states, and a
 * network-error retry pushes into the relay it gets through checkVersionIntent.
 */
package com.fenredor.twodgoldprice.app.features.tip

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseFragment
import com.fenredor.twodgoldprice.app.features.home.ImagePagerRecyclerAdapter
import com.fenredor.twodgoldprice.app.features.lucky.LuckyActivity
import com.fenredor.twodgoldprice.app.features.vip.VipActivity
import com.fenredor.twodgoldprice.data.model.AppVersionResult
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.domain.viewstate.MoreViewState
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask

class TipFragment : BaseFragment<MoreViewState, TipView, TipPresenter>(), TipView {

    /**
     * Source of the cached AppVersionResult, read only in onViewCreated.
     */
    private val internalStorageManager: InternalStorageManager by inject()
    /**
     * Emits a signal each time Retry is pressed in the network error dialog. The presenter
     * receives it through checkVersionIntent.
     */
    private val checkVersionRelay = PublishSubject.create<Any>()

    /**
     * Each holds a loaded interstitial ready to show. It is null while loading, after a failed
     * load, or once the ad has been shown.
     */
    private var luckyInterstitialAd: InterstitialAd? = null
    private var vipInterstitialAd: InterstitialAd? = null

    private var pagerRecyclerAdapter: ImagePagerRecyclerAdapter? = null
    /**
     * Index of the last slide the slideshow moved to. It is not reset between runs, so a resumed
     * slideshow continues from it.
     */
    private var page = 0

    /**
     * The handler, runnable and timer are replaced on each startSlideshow, so stopSlideshow always
     * targets the latest ones.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())
    private var mUpdateResults: Runnable = Runnable {}
    private var timer: Timer = Timer()

    /**
     * Injected once and returned from createPresenter for the base fragment to use.
     */
    private val mPresenter: TipPresenter by inject()

    override fun createPresenter() = mPresenter

    override fun checkVersionIntent(): PublishSubject<Any> {
        return checkVersionRelay
    }

    private var appVersionResult: AppVersionResult? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gift, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setUp, because renderBannerAds and onResume read appVersionResult.
        appVersionResult = internalStorageManager.getAppVersion()
        setUp()
        actions()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun setUp() {
        showAdBanner()

        loadLuckyInterstitialAd()
        loadVipInterstitialAd()

        renderBannerAds()
    }

    /**
     * Wires the two image buttons, and each tap goes through the interstitial path before
     * navigating.
     */
    private fun actions() {
        requireView().findViewById<ImageView>(R.id.ivLucky).setOnClickListener {
            showLuckyInterstitialAd()
        }
        requireView().findViewById<ImageView>(R.id.ivVip).setOnClickListener {
            showVipInterstitialAd()
        }
    }

    private fun showAdBanner() {
        val ads = requireView().findViewById<AdView>(R.id.advGift)
        val adRequest = AdRequest.Builder().build()
        ads.loadAd(adRequest)
    }

    override fun onResume() {
        super.onResume()
        // A single banner needs no slideshow. With two or more, each resume starts a new timer
        // that onPause cancels.
        if ((appVersionResult?.bannerAds?.size ?: 0) > 1) startSlideshow()
    }

    override fun onPause() {
        stopSlideshow()
        super.onPause()
    }

    private fun renderBannerAds() {
        // A null or empty banner list hides the whole ad group and leaves the pager without an
        // adapter, which makes startSlideshow return early.
        if (appVersionResult?.bannerAds.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.vgAds).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.vgAds).visibility = View.VISIBLE

            pagerRecyclerAdapter = ImagePagerRecyclerAdapter()
            requireView().findViewById<ViewPager2>(R.id.vpgImage).adapter = pagerRecyclerAdapter
            requireView().findViewById<ViewPager2>(R.id.vpgImage).offscreenPageLimit = 1
            pagerRecyclerAdapter?.setDatas(appVersionResult?.bannerAds ?: emptyList())

            // The dots indicator is shown and linked to the pager only when there are two or more
            // banners.
            if ((appVersionResult?.bannerAds?.size ?: 0) > 1) {
                requireView().findViewById<SpringDotsIndicator>(R.id.dots).visibility = View.VISIBLE
                requireView().findViewById<SpringDotsIndicator>(R.id.dots).setViewPager2(requireView().findViewById<ViewPager2>(R.id.vpgImage))

            } else {
                requireView().findViewById<SpringDotsIndicator>(R.id.dots).visibility = View.GONE

            }
        }

    }

    override fun render(viewState: MoreViewState) {
        // View states not matched here are ignored.
        when (viewState) {
            is MoreViewState.Progress -> renderProgress()
            is MoreViewState.NetworkError -> renderNetworkError()
            is MoreViewState.Error -> renderError(viewState)
            is MoreViewState.CheckVersionResult -> renderCheckVersionResult(viewState)
            else -> {}
        }
    }

    private fun renderCheckVersionResult(checkVersionResult: MoreViewState.CheckVersionResult) {
    }

    /**
     * The progress and error dialogs are only touched while the fragment has a context.
     */
    private fun renderProgress() {
        context?.let {
            progressDialog.show(it)
        }
    }

    /**
     * The dialog cannot be cancelled, so the user leaves it only through Retry, which asks the
     * presenter to run the version check again.
     */
    private fun renderNetworkError() {
        progressDialog.dismiss()
        context?.let {
            val builder = AlertDialog.Builder(it)
                .setTitle(resources.getString(R.string.oops))
                .setMessage(resources.getString(R.string.error_message_network))
                .setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                    dialog.dismiss()
                    checkVersionRelay.onNext(Any())
                }
            builder.setCancelable(false)
            builder.create()
            builder.show()
        }
    }

    private fun renderError(error: MoreViewState.Error) {
        progressDialog.dismiss()
        context?.let {
            errorDialog.show(it, error.throwable.localizedMessage)
        }
    }

    /**
     * Loading is asynchronous: the field stays null until onAdLoaded. A failed load leaves it
     * null, so the next tap navigates without an ad.
     */
    private fun loadLuckyInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            requireContext(),
            getString(R.string.ads_id_lucky_interstitial),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Timber.e(adError.toString())
                    luckyInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Timber.d("lucky InterstitialAd was loaded.")
                    luckyInterstitialAd = interstitialAd
                }
            })
    }

    /**
     * Same load flow as the Lucky ad, for the VIP ad unit.
     */
    private fun loadVipInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            requireContext(),
            getString(R.string.ads_id_vip_interstitial),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Timber.e(adError.toString())
                    vipInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Timber.d("Vip InterstitialAd was loaded.")
                    vipInterstitialAd = interstitialAd
                }
            })
    }

    /**
     * The callback is set before show, so dismissal or a failed show still leads to the Lucky
     * screen.
     */
    private fun showLuckyInterstitialAd() {
        if (luckyInterstitialAd != null) {
            luckyInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    Timber.d("Lucky Ad was clicked.")
                }

                // Navigation waits until the ad is closed, and a replacement ad starts loading
                // first.
                override fun onAdDismissedFullScreenContent() {
                    Timber.e("Lucky Ad dismissed fullscreen content.")
                    luckyInterstitialAd = null
                    loadLuckyInterstitialAd()

                    navigateToLuckyScreen()
                }

                // A failed show navigates without reloading. The next tap then takes the else
                // branch, which starts a new load.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Timber.e("Lucky Ad failed to show fullscreen content.")
                    luckyInterstitialAd = null
                    navigateToLuckyScreen()
                }

                // The field is cleared as soon as the ad records an impression, so this ad object
                // is not shown again.
                override fun onAdImpression() {
                    Timber.e("Lucky Ad recorded an impression.")
                    luckyInterstitialAd = null
                }

                override fun onAdShowedFullScreenContent() {
                    Timber.e("Lucky Ad showed fullscreen content.")
                }
            }
            luckyInterstitialAd?.show(requireActivity())
        } else {
            // Without a loaded ad, a load is started for the next tap and the user goes straight
            // to the Lucky screen.
            Timber.d("The Lucky interstitial ad wasn't ready yet.")
            loadLuckyInterstitialAd()
            navigateToLuckyScreen()
        }
    }

    /**
     * Mirrors showLuckyInterstitialAd for the VIP ad and VipActivity.
     */
    private fun showVipInterstitialAd() {
        if (vipInterstitialAd != null) {
            vipInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    Timber.d("VIP Ad was clicked.")
                }

                override fun onAdDismissedFullScreenContent() {
                    Timber.e("VIP Ad dismissed fullscreen content.")
                    vipInterstitialAd = null
                    loadVipInterstitialAd()

                    navigateToVipScreen()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Timber.e("VIP Ad failed to show fullscreen content.")
                    vipInterstitialAd = null
                    navigateToVipScreen()
                }

                override fun onAdImpression() {
                    Timber.e("VIP Ad recorded an impression.")
                    vipInterstitialAd = null
                }

                override fun onAdShowedFullScreenContent() {
                    Timber.e("VIP Ad showed fullscreen content.")
                }
            }
            vipInterstitialAd?.show(requireActivity())
        } else {
            Timber.d("The VIP interstitial ad wasn't ready yet.")
            loadVipInterstitialAd()
            navigateToVipScreen()
        }
    }

    private fun navigateToLuckyScreen() {
        LuckyActivity.start(requireContext())
    }

    private fun navigateToVipScreen() {
        VipActivity.start(requireContext())
    }

    // Advances the banner pager every 5 seconds, wrapping around at the end.
    private fun startSlideshow() {
        // No adapter means renderBannerAds found no banners, so there is nothing to slide.
        if (requireView().findViewById<ViewPager2>(R.id.vpgImage).adapter == null) return
        mHandler = Handler(Looper.getMainLooper())
        // Runs on the main looper because the pager must be changed on the main thread. The
        // adapter's item count is read on each tick.
        mUpdateResults = Runnable {
            val count = (requireView().findViewById<ViewPager2>(R.id.vpgImage).adapter as ImagePagerRecyclerAdapter).itemCount
            // Wraps to the first page after the last: with 3 banners and page 2, (2 + 1) % 3 = 0.
            page = (page + 1) % count
            requireView().findViewById<ViewPager2>(R.id.vpgImage).setCurrentItem(page)
        }
        timer = Timer()
        // The timer thread only posts the runnable to the main handler and never touches views
        // itself.
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                mHandler.post(mUpdateResults)
            }
        }
        // The first move comes after 5 seconds, then one every 5 seconds at a fixed rate.
        timer.scheduleAtFixedRate(task, 5000, 5000)
    }

    private fun stopSlideshow() {
        // Drops a tick that was already posted but has not yet run, so no page change happens
        // after pause.
        mHandler.removeCallbacks(mUpdateResults)
        // A cancelled Timer cannot schedule again, which is why startSlideshow creates a new one.
        timer.cancel()
    }

    override fun onDestroyView() {
        // The AdView is destroyed while the view still exists, before the base class tears the
        // view down.
        requireView().findViewById<AdView>(R.id.advGift).destroy()
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = TipFragment()
    }
}
