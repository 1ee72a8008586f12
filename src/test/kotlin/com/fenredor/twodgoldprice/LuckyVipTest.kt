/*
 * Drives the lucky-number and VIP screens against the server's responses. The first test builds
 * LuckyActivity and waits until its chart and last-five-days list are filled. It then compares
 * each widget with the JSON that backendJson returns for the same endpoint. The second test seeds
 * the InternalStorageManager bound in Koin with a robot date and number, then builds VipActivity
 * twice. This shows that the stored number is reused while its date is today and replaced once the
 * date differs. The at helpers and RecyclerView.texts turn view lookups and row texts into plain
 * values for these comparisons.
 */
package com.fenredor.twodgoldprice

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenredor.twodgoldprice.app.features.lucky.LuckyActivity
import com.fenredor.twodgoldprice.app.features.vip.VipActivity
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.utils.DateTimeUtils
import com.github.mikephil.charting.charts.BarChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import java.time.LocalDate

/**
 * Both at helpers throw at the lookup itself when an id is missing, so a wrong id fails where it
 * is used and not later.
 */
private fun <T : View> View.at(id: Int): T = findViewById<T>(id)!!
private fun <T : View> Activity.at(id: Int): T = findViewById<T>(id)!!

@Config(qualifiers = "w411dp-h891dp")
class LuckyVipTest : AppTest() {

    /**
     * Gives one string per child view currently laid out, with that row's shown texts joined by
     * spaces. Rows that are not attached are not counted, so each comparison expects all its rows
     * to be on screen.
     */
    private fun RecyclerView.texts() = (0 until childCount).map { shownTexts(getChildAt(it)).joinToString(" ") }

    @Test
    fun luckyNumberResponseFillsTilesLastFiveDaysPendingAndChart() {
        server
        val want = backendJson("lucky-number")
        val a = Robolectric.buildActivity(LuckyActivity::class.java).setup().get()
        val chart = a.at<BarChart>(R.id.bcNumbersCount)
        val days = a.at<RecyclerView>(R.id.rvLast5Days2DResults)
        // Both conditions are waited for, because reading the widgets before the chart data and
        // the list rows are both set would compare empty values.
        assertTrue(pumpUntil { chart.data != null && days.childCount > 0 })

        // The four tiles together spell lucky_number with its spaces removed. For example, "2 3 8
        // 5" reads 2, 3, 8 and 5 across tvLuckyNumber1 to tvLuckyNumber4.
        assertEquals(want["lucky_number"].asString.replace(" ", ""),
            listOf(R.id.tvLuckyNumber1, R.id.tvLuckyNumber2, R.id.tvLuckyNumber3, R.id.tvLuckyNumber4)
                .joinToString("") { a.at<TextView>(it).text })
        assertEquals(want["last_5_days_2d"].asJsonArray.map { it.asJsonObject }.map { d ->
            "${LocalDate.parse(d["date"].asString).dayOfWeek} ${d["am"].asJsonObject["two_d"].asString} ${d["pm"].asJsonObject["two_d"].asString}"
        }, days.texts())
        // Only the first four pending numbers are expected as rows, and the empty-state label must
        // stay hidden while there are any.
        assertEquals(want["pending_numbers"].asJsonArray.map { it.asString }.take(4), a.at<RecyclerView>(R.id.rvPendingNumber).texts())
        assertFalse(a.at<View>(R.id.tvPendingNumberEmpty).isShown)
        // Each chart entry's x is its index in last_15_days_numbers_group and its y is the value
        // at that index, so [3, 0, 5] would give (0,3), (1,0) and (2,5) in one data set.
        assertEquals(want["last_15_days_numbers_group"].asJsonArray.mapIndexed { i, n -> i to n.asInt },
            chart.data.dataSets.single().entries.map { it.x.toInt() to it.y.toInt() })
    }

    @Test
    fun vipRobotNumberIsKeptUntilTheDateChanges() {
        server
        val storage = GlobalContext.get().get<InternalStorageManager>()
        fun shownRobotNumber(): String {
            val a = Robolectric.buildActivity(VipActivity::class.java).setup().get()
            // vgRobot becoming shown is taken as the point where the robot number has been set
            // into its tile.
            assertTrue(pumpUntil { a.at<View>(R.id.vgRobot).isShown })
            return a.at<TextView>(R.id.tvRobotNumber1).text.toString()
        }
        storage.saveRobotDate(DateTimeUtils.currentDate)
        storage.saveRobotNumbers("42")
        assertEquals("42", shownRobotNumber())

        // A past date marks the saved number as stale. The next screen must therefore draw a new
        // single digit and save it together with today's date.
        storage.saveRobotDate("2000-01-01")
        val fresh = shownRobotNumber()
        assertTrue(fresh, fresh.matches(Regex("[0-9]")))
        assertEquals(DateTimeUtils.currentDate to fresh, storage.getRobotDate() to storage.getRobotNumbers())
    }
}
