package com.fenredor.twodgoldprice.app.features.landing

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseFragmentPagerAdapter
import com.fenredor.twodgoldprice.app.base.mvp.BaseActivity
import com.fenredor.twodgoldprice.app.features.advertisement.AdvertisementDialogFragment
import com.fenredor.twodgoldprice.app.features.calendar.CalenderFragment
import com.fenredor.twodgoldprice.app.features.calender3d.Calendar3dActivity
import com.fenredor.twodgoldprice.app.features.home.HomeFragment
import com.fenredor.twodgoldprice.app.features.more.MoreFragment
import com.fenredor.twodgoldprice.app.features.thailottery.ThaiLotteryFragment
import com.fenredor.twodgoldprice.app.features.tip.TipFragment
import com.fenredor.twodgoldprice.data.model.NavigationEvent
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.utils.RxBus
import com.fenredor.twodgoldprice.utils.setCustomTypeface

import kotlinx.android.synthetic.main.activity_landing.*

import org.koin.android.ext.android.inject

class LandingActivity : BaseActivity() {

    private val internalStorageManager: InternalStorageManager by inject()

    companion object {
        // Pager positions, in the order the pages are added in setup.
        private const val PAGE_CALENDAR = 1
        private const val PAGE_THAI_LOTTERY = 3

        fun start(context: Context) {
            context.startActivity(Intent(context, LandingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)
        setup()
        // A recreated activity gets its dialog back from the fragment manager, so the popup is
        // only added on the first creation.
        if (savedInstanceState == null) {
            showPopupAd()
        }
    }

    private fun setup() {
        val adapter = BaseFragmentPagerAdapter(supportFragmentManager)
        adapter.addFragment(HomeFragment.newInstance(), getString(R.string.tab_home))
        adapter.addFragment(CalenderFragment.newInstance(), getString(R.string.tab_calendar))
        adapter.addFragment(TipFragment.newInstance(), getString(R.string.tab_tip))
        adapter.addFragment(ThaiLotteryFragment.newInstance(), getString(R.string.tab_thai_lottery))
        adapter.addFragment(MoreFragment.newInstance(), getString(R.string.tab_more))
        vpgLanding.adapter = adapter
        tlLanding.setupWithViewPager(vpgLanding)
        setCustomTypeface(tlLanding, adapter.getTitleList())
    }

    // The popup advertisement is the one kept with the last version check; none is shown without it.
    private fun showPopupAd() {
        internalStorageManager.getAppVersion()?.popupAd?.let {
            AdvertisementDialogFragment.newInstance(it).show(supportFragmentManager, "Advertisement")
        }
    }

    @RxBus.Subscribe
    fun onNavigationEvent(event: NavigationEvent) {
        // Clears any screen opened above this one (LuckyActivity posts 1), so the landing is in
        // front again; when it is already on top it only receives the intent.
        startActivity(Intent(this, LandingActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        when (event.page) {
            1 -> vpgLanding.currentItem = PAGE_CALENDAR
            3 -> Calendar3dActivity.start(this)
            4 -> vpgLanding.currentItem = PAGE_THAI_LOTTERY
        }
    }
}
