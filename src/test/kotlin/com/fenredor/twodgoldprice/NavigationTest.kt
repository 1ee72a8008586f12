/*
 * Checks where taps on the landing screen and the lucky screen lead, reading the intents each tap
 * starts from Robolectric shadows. The landing activity is built lazily on first use, right after
 * touching server. page() moves the landing ViewPager, idles the main looper and returns the
 * fragment's view from the pager adapter. open() clicks a view, idles and returns the class name
 * of the next started activity, or null when none was started. The banner test instead builds
 * TipFragment on its own, after saving two banners in storage.
 */
package com.fenredor.twodgoldprice

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.fenredor.twodgoldprice.app.base.BaseFragmentPagerAdapter
import com.fenredor.twodgoldprice.app.features.calender2d.Calendar2dActivity
import com.fenredor.twodgoldprice.app.features.calender3d.Calendar3dActivity
import com.fenredor.twodgoldprice.app.features.home.MyanmarLotteryActivity
import com.fenredor.twodgoldprice.app.features.landing.LandingActivity
import com.fenredor.twodgoldprice.app.features.lucky.LuckyActivity
import com.fenredor.twodgoldprice.app.features.tip.TipFragment
import com.fenredor.twodgoldprice.app.features.vip.VipActivity
import com.fenredor.twodgoldprice.data.model.Advertisement
import com.fenredor.twodgoldprice.data.model.AppVersionResult
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.utils.DataUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Where the landing's pages and the lucky screen's titles lead; the tip page's banner slideshow. */
class NavigationTest : AppTest() {

    /**
     * Lazy, so tests that never use landing, such as the banner test, neither build the activity
     * nor read server.
     */
    private val landing by lazy { server; Robolectric.buildActivity(LandingActivity::class.java).setup().get() }
    private val pager get() = landing.findViewById<ViewPager>(R.id.vpgLanding)!!
    private fun page(index: Int): View {
        pager.currentItem = index
        shadowOf(Looper.getMainLooper()).idle()
        // requireView throws IllegalStateException unless the fragment for that index already has
        // a view, which the idle above gives the pager time to create.
        return (pager.adapter as BaseFragmentPagerAdapter).getItem(index).requireView()
    }

    private fun open(view: View, id: Int): String? {
        view.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns from the shadow's queue, so each call
        // reports only what was started since the previous read.
        return shadowOf(landing).nextStartedActivity?.component?.className
    }

    @Test
    fun myanmarLotteryOpensItsImagesAndCountsPages() {
        val images = backendJson("latest-myanmar-lottery")["data"].asJsonObject["image"].asJsonArray.map { it.asString }
        page(0).findViewById<View>(R.id.tvMyanmarLottery)!!.performClick()
        var next: Intent? = null
        // Pumps until the click has started an activity and keeps that intent in next for the
        // checks and for building the next screen.
        assertTrue(pumpUntil { shadowOf(landing).nextStartedActivity?.also { next = it } != null })
        assertEquals(MyanmarLotteryActivity::class.java.name, next!!.component?.className)
        // The image URLs travel in the "Images" string-list extra, in the same order as the JSON's
        // image array.
        assertEquals(images, next!!.getStringArrayListExtra("Images"))

        val a = Robolectric.buildActivity(MyanmarLotteryActivity::class.java, next).setup().get()
        val vpg = a.findViewById<ViewPager>(R.id.vpg)!!
        val position = a.findViewById<TextView>(R.id.tvPosition)!!
        assertEquals(images.size, vpg.adapter!!.count)
        // The position label is one-based. With 3 images it reads 1/3 on the first page and 3/3
        // once the pager is moved to index 2.
        assertEquals("1/${images.size}", position.text.toString())
        vpg.currentItem = images.size - 1
        assertEquals("${images.size}/${images.size}", position.text.toString())
    }

    @Test
    fun tipButtonsOpenLuckyAndVip() {
        val tip = page(2)
        assertEquals(LuckyActivity::class.java.name, open(tip, R.id.ivLucky))
        assertEquals(VipActivity::class.java.name, open(tip, R.id.ivVip))
    }

    /** The tip page's banners go on sliding after the page pauses and resumes. */
    @Test
    fun tipBannersSlideAgainAfterPauseAndResume() {
        val app = RuntimeEnvironment.getApplication()
        val banner = Advertisement("banner", emptyList(), null)
        // Two banners give the slideshow a second page to move to. The version result is saved
        // before TipFragment is created, so the fragment finds the banners when it starts.
        InternalStorageManager(app, DataUtils(app)).saveAppVersion(AppVersionResult(null, null, listOf(banner, banner)))
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, TipFragment.newInstance()).commitNow()
        // Pausing and then resuming is the path under test. The pager reaching item 1 afterwards
        // shows that sliding started again.
        controller.pause().resume()
        val pager = controller.get().findViewById<ViewPager2>(R.id.vpgImage)!!
        assertTrue(pumpUntil(8_000) { pager.currentItem == 1 })
    }

    @Test
    fun calendarIconsOpenTwoDAndThreeDCalendars() {
        val calendar = page(1)
        assertEquals(Calendar2dActivity::class.java.name, open(calendar, R.id.ivCalendar2d))
        assertEquals(Calendar3dActivity::class.java.name, open(calendar, R.id.ivCalendar3d))
    }

    @Test
    fun luckyLastFiveDaysTitleReturnsToLandingCalendarPage() {
        // Reading pager here builds the landing activity before LuckyActivity. The click below can
        // then be seen moving landing's pager from page 0 to page 1.
        assertEquals(0, pager.currentItem)
        val lucky = Robolectric.buildActivity(LuckyActivity::class.java).setup().get()
        lucky.findViewById<View>(R.id.vgLast5DaysResultsTitle)!!.performClick()
        assertEquals(1, pager.currentItem)
        val back = shadowOf(landing).nextStartedActivity!!
        assertEquals(LandingActivity::class.java.name, back.component?.className)
        // The relaunch of LandingActivity shows up on landing's shadow and must carry
        // FLAG_ACTIVITY_CLEAR_TOP. The bitwise and allows other flags to be set as well.
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }
}
