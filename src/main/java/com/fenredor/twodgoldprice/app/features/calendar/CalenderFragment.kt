/*
 * Hosts a 2D/3D calendar tab pager together with a banner-image carousel, an AdMob banner and a
 * preloaded interstitial. onViewCreated reads the stored app version result, then setup builds the
 * ads and tabs, and actions wires the two icons to the full calendar activities. While the
 * fragment is resumed, banners advance every five seconds: onResume starts a Timer that posts a
 * page-advance Runnable to a main-thread Handler, and onPause removes that Runnable and cancels
 * the Timer. The slideshow shares the page, timer, handler and runnable fields, so each start is
 * paired with a stop.
 */
package com.fenredor.twodgoldprice.app.features.calendar

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseFragmentPagerAdapter
import com.fenredor.twodgoldprice.app.base.mvp.BaseFragment
import com.fenredor.twodgoldprice.app.features.calender2d.Calendar2dActivity
import com.fenredor.twodgoldprice.app.features.calender2d.Calender2DFragment
import com.fenredor.twodgoldprice.app.features.calender3d.Calendar3dActivity
import com.fenredor.twodgoldprice.app.features.calender3d.Calender3DFragment
import com.fenredor.twodgoldprice.app.features.home.ImagePagerRecyclerAdapter
import com.fenredor.twodgoldprice.data.model.AppVersionResult
import com.fenredor.twodgoldprice.utils.setCustomTypeface
import kotlinx.android.synthetic.main.fragment_calender.*
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask

class CalenderFragment : BaseFragment() {

    /**
     * Set or cleared only by the load callback in load2dInterstitialAd.
     */
    private var twoDInterstitialAd: InterstitialAd? = null

    companion object {
        fun newInstance(): CalenderFragment {
            val fragment = CalenderFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These initial values let stopSlideshow run even when startSlideshow returned early, since
     * removing an unposted Runnable and cancelling an unscheduled Timer have no effect.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())
    private var timer: Timer = Timer()
    private var mUpdateResults: Runnable = Runnable { }
    /**
     * Advanced only by the slideshow Runnable, so it keeps its count across pause and resume and
     * does not follow manual swipes.
     */
    private var page: Int = 0
    private var appVersionResult: AppVersionResult? = null
    private var pagerRecyclerAdapter: ImagePagerRecyclerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_calender, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before setup, because renderBannerAds reads this value and onResume reads it
        // again later.
        appVersionResult = internalStorageManager.getAppVersion()
        setup()
        actions()
    }

    override fun onResume() {
        super.onResume()
        // Uses the same more-than-one rule as the dots, so a single banner is never cycled.
        if ((appVersionResult?.bannerAds?.size ?: 0) > 1) startSlideshow()
    }

    override fun onPause() {
        stopSlideshow()
        super.onPause()
    }

    private fun setup() {
        advCalendar.loadAd(AdRequest.Builder().build())

        renderBannerAds()

        // Ads
        load2dInterstitialAd()

        val titleList = listOf("2D", "3D")
        val adapter = BaseFragmentPagerAdapter(childFragmentManager)
        adapter.addFragment(Calender2DFragment.newInstance(), titleList[0])
        adapter.addFragment(Calender3DFragment.newInstance(), titleList[1])
        // A limit of 2 keeps both tab fragments alive rather than recreating them on swipe.
        vpg.offscreenPageLimit = titleList.size
        vpg.adapter = adapter
        tl.setupWithViewPager(vpg)
        // Runs after setupWithViewPager, which is what creates the tabs this styles.
        setCustomTypeface(tl, adapter.getTitleList())
        tl.getTabAt(0)?.select()
    }

    private fun actions() {
        ivCalendar2d.setOnClickListener {
            navigateTo2dCalendarScreen()
        }

        ivCalendar3d.setOnClickListener {
            navigateTo3dCalendarScreen()
        }
    }

    private fun renderBannerAds() {
        if (appVersionResult?.bannerAds.isNullOrEmpty()) {
            vgAds.visibility = View.GONE
        } else {
            vgAds.visibility = View.VISIBLE

            pagerRecyclerAdapter = ImagePagerRecyclerAdapter()
            vpgImage.adapter = pagerRecyclerAdapter
            vpgImage.offscreenPageLimit = 1

            pagerRecyclerAdapter?.setDatas(appVersionResult?.bannerAds ?: listOf())


            // A single banner has nothing to cycle through, so the dots show only for two or more.
            if (appVersionResult?.bannerAds?.size ?: 0 > 1) {
                dots.visibility = View.VISIBLE
                dots.setViewPager2(vpgImage)
            } else {
                dots.visibility = View.GONE
            }
        }
    }


    /*** start : start and stop slideshow */
    private fun startSlideshow() {
        if (vpgImage.adapter == null) {
            return
        }
        // A new Timer is needed each time, because a cancelled java.util.Timer throws if it is
        // scheduled again.
        mHandler = Handler(Looper.getMainLooper())
        mUpdateResults = Runnable {
            val pageCount = (vpgImage.adapter as ImagePagerRecyclerAdapter).itemCount
            // With 3 banners and page 2, (2 + 1) % 3 gives 0, so the carousel wraps back to the
            // first image.
            page = (page + 1) % pageCount
            vpgImage.currentItem = page
        }
        timer = Timer()
        // The TimerTask runs on the Timer's own thread, so it only posts to the main Handler,
        // where ViewPager2 may be changed; the first tick comes after 5 seconds and then every 5
        // seconds.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                mHandler.post(mUpdateResults)
            }
        }, 5000L, 5000L)
    }

    private fun stopSlideshow() {
        // Drops a tick already queued on the Handler, so the page cannot change after the pause.
        mHandler.removeCallbacks(mUpdateResults)
        timer.cancel()
    }

    private fun load2dInterstitialAd() {
        // Loads asynchronously; the result arrives only through the callback below.
        InterstitialAd.load(
            requireContext(),
            getString(R.string.ads_id_calendar_interstitial),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Timber.d("twoDInterstitialAd was loaded.")
                    // Only kept: nothing shows it yet. A failed load resets it to null, so no
                    // earlier ad is held.
                    twoDInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Timber.e(loadAdError.toString())
                    twoDInterstitialAd = null
                }
            }
        )
    }

    private fun navigateTo2dCalendarScreen() {
        Calendar2dActivity.start(requireContext())
    }

    private fun navigateTo3dCalendarScreen() {
        Calendar3dActivity.start(requireContext())
    }

    override fun onDestroyView() {
        // Releases the banner AdView while its view still exists.
        advCalendar.destroy()
        super.onDestroyView()
    }
}
