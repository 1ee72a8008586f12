package com.fenredor.twodgoldprice

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.fenredor.twodgoldprice.app.features.calender3d.Calendar3dActivity
import com.fenredor.twodgoldprice.app.features.home.HomeFragment
import com.fenredor.twodgoldprice.app.features.landing.LandingActivity
import com.fenredor.twodgoldprice.data.model.HomeResponse
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.utils.DataUtils
import com.fenredor.twodgoldprice.utils.DateTimeUtils
import com.fenredor.twodgoldprice.utils.extensions.getFormattedAmount
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Home page: it renders the home response, follows the live socket and its headers navigate. */
class HomeScreenTest : AppTest() {

    @Test
    fun homeRendersThenTakesNewTwoDFromSocketAndHeadersNavigate() {
        // Reading secretCode also starts the shared backend before the activity is built.
        val secret = server.secretCode
        val home = Gson().fromJson(backend(Request.Builder().url("$API/home")), HomeResponse::class.java)
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val root = landing.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
        fun text(id: Int) = root.findViewById<TextView>(id)!!.text.toString()
        fun shown(id: Int) = root.findViewById<View>(id)!!.isShown
        val twoD = home.twoD!!
        // Waiting for the morning set value also waits for the first render.
        assertTrue(pumpUntil { text(R.id.tvSetM) == twoD.am?.set })
        // The header shows the evening number when there is one, else the morning one.
        assertEquals(twoD.pm?.two_d ?: twoD.am?.two_d, text(R.id.tvResult2dHeader))
        assertEquals(listOf(twoD.am?.`val`, twoD.am?.modern, twoD.am?.internet, twoD.am?.tw, twoD.pm?.set),
            listOf(R.id.tvValueM, R.id.tvModernM, R.id.tvInternetM, R.id.tvTWM, R.id.tvSetE).map { text(it) })
        assertEquals(twoD.live == true, shown(R.id.ivLive2dHeader))
        assertEquals(home.threeD!!.three_d, text(R.id.tv3dHome))
        assertEquals(home.thai_lottery!!.numbers!![0], text(R.id.tvThaiHome))
        assertEquals(home.price_rate, InternalStorageManager(landing, DataUtils(landing)).getPriceRate())

        // One price list at a time, the selected tab's.
        assertTrue(shown(R.id.vgUSStockMarkets) && !shown(R.id.vgGoldPrices))
        root.findViewById<View>(R.id.tvGoldPricesTab)!!.performClick()
        // Pumps for half a second with no stop condition, so the tab switch can settle.
        pumpUntil(500) { false }
        assertTrue(shown(R.id.vgGoldPrices) && !shown(R.id.vgUSStockMarkets))
        assertTrue(shownTexts(root.findViewById(R.id.vgGoldPrices)!!).contains(home.price_rate!!.gold_stone.getFormattedAmount()))

        // A 2D result posted for today arrives over the socket and replaces the shown one.
        val number = if (text(R.id.tvResult2dHeader) == "58") "85" else "58"
        // The set's last digit is the number's first digit, and the last whole digit of val is its
        // second, e.g. 1234.55 and 56788.12 for 58.
        val form = FormBody.Builder().add("secret_code", secret).add("date", DateTimeUtils.currentDate)
            .add("type", "PM").add("set", "1234.5${number[0]}").add("val", "5678${number[1]}.12")
            .add("modern", "11").add("internet", "22").add("tw", "33").build()
        // Up to five posts, each followed by a two-second wait; a missed update is tried again
        // with a fresh post.
        for (attempt in 1..5) {
            backend(Request.Builder().url("$API/2d").post(form))
            if (pumpUntil(2_000) { text(R.id.tvResult2dHeader) == number }) break
        }
        assertEquals(listOf(number, "1234.5${number[0]}", number), listOf(R.id.tvResult2dHeader, R.id.tvSetE, R.id.tvResult2dE).map { text(it) })
        // A posted PM result shows as confirmed, no longer live.
        assertTrue(shown(R.id.ivConfirmed2dHeader) && !shown(R.id.ivLive2dHeader))

        // The 3D header opens the 3D results (event 3), the Thai header the Thai lottery page (event 4).
        root.findViewById<View>(R.id.vg3DHeader)!!.performClick()
        // Collects every activity started so far, in order, until the shadow returns null.
        val started = generateSequence { shadowOf(landing).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.contains(Calendar3dActivity::class.java.name))
        root.findViewById<View>(R.id.vgThaiLotteryHeader)!!.performClick()
        // The Thai header switches the landing pager to page 3 instead of starting an activity.
        assertEquals(3, landing.findViewById<ViewPager>(R.id.vpgLanding)!!.currentItem)
    }

    companion object {
        const val API = "http://127.0.0.1:8080/api/v3"
    }
}
