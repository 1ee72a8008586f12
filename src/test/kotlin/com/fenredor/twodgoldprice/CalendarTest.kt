package com.fenredor.twodgoldprice

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenredor.twodgoldprice.app.features.calender2d.Calendar2DDateDialogFragment
import com.fenredor.twodgoldprice.app.features.calender2d.Calendar2dActivity
import com.fenredor.twodgoldprice.app.features.calender2d.Calender2DFragment
import com.fenredor.twodgoldprice.app.features.calender3d.Calendar3DDayRecyclerAdapter
import com.fenredor.twodgoldprice.app.features.calender3d.Calendar3dActivity
import com.fenredor.twodgoldprice.app.features.calender3d.Calender3DFragment
import com.fenredor.twodgoldprice.data.model.Myanmar3D
import com.fenredor.twodgoldprice.domain.viewstate.Calender2DViewState
import com.fenredor.twodgoldprice.domain.viewstate.Calender3DViewState
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.Month
import java.time.YearMonth

/**
 * Non-null lookups: a missing id fails the test at once with a NullPointerException.
 */
private fun <T : View> View.at(id: Int): T = findViewById<T>(id)!!
private fun <T : View> Activity.at(id: Int): T = findViewById<T>(id)!!
private fun JsonObject.list(name: String) = getAsJsonArray(name).map { it.asJsonObject }
/**
 * Only the children currently laid out, not every adapter item.
 */
private fun RecyclerView.cells() = (0 until childCount).map { getChildAt(it) }
/**
 * Exactly one fragment of type T must be attached, or single throws.
 */
private inline fun <reified T> AppCompatActivity.fragment() = supportFragmentManager.fragments.single { it is T } as T
/**
 * Clicks the positive button of the latest dialog, then runs pending main-thread work so the retry
 * it triggers goes out.
 */
private fun retryNetworkError() {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * cells() sees only laid-out children, so this screen size sets how many cells the grid
 * comparisons can reach.
 */
@Config(qualifiers = "w411dp-h891dp")
class CalendarTest : AppTest() {

    /** Each shown day cell: day, AM, PM, "closed" when the close mark shows, "today" when highlighted. */
    private fun grid2D(a: Activity) = a.at<RecyclerView>(R.id.rv).cells()
        .filter { it.at<View>(R.id.llDate).isShown }.map { cell ->
            (shownTexts(cell) + listOfNotNull("closed".takeIf { cell.at<View>(R.id.llClose).isShown },
                "today".takeIf { cell.at<TextView>(R.id.tvDate).currentTextColor == Color.WHITE })).joinToString(" ")
        }

    /**
     * The month is sent unpadded as year-month-1, e.g. March 2024 gives date=2024-3-1, the same
     * string the retry check expects.
     */
    private fun expected2D(m: YearMonth) = backendJson("2d-calendar?date=${m.year}-${m.monthValue}-1").list("data").map { item ->
        val parts = mutableListOf(LocalDate.parse(item["date"].asString).dayOfMonth.toString())
        // A day with no twoD object yields only its day number; a closed day lists no AM or PM
        // numbers.
        item["twoD"].takeIf { it.isJsonObject }?.asJsonObject?.let { twoD ->
            if (twoD["is_close_day"].asBoolean) parts += "closed"
            else listOf("am", "pm").forEach { s -> twoD[s].takeIf { it.isJsonObject }?.let { parts += it.asJsonObject["two_d"].asString } }
            // Today is marked even on a closed day, to match the grid's white-text check, e.g. "16
            // closed today".
            if (twoD["is_current"].asBoolean) parts += "today"
        }
        parts.joinToString(" ")
    }

    private fun assertGrid2D(a: Activity, m: YearMonth) {
        val want = expected2D(m)
        // Polls for up to ten seconds, the pumpUntil default; on failure the message shows both
        // lists.
        assertTrue("$m: ${grid2D(a)} != $want", pumpUntil { grid2D(a) == want })
    }

    @Test
    fun monthResponseFillsDayCellsAndPrevNextFetchTheirMonth() {
        // Reading server starts the shared backend before the activity sends its first request.
        server
        val activity = Robolectric.buildActivity(Calendar2dActivity::class.java).setup().get()
        val now = YearMonth.now()
        assertGrid2D(activity, now)
        activity.at<View>(R.id.llPre).performClick()
        assertGrid2D(activity, now.minusMonths(1))
        // Takes the first cell of the previous month whose AM number shows, so the dialog has
        // numbers to compare.
        val open = activity.at<RecyclerView>(R.id.rv).cells().first { it.at<View>(R.id.tvAM).isShown }
        open.at<View>(R.id.llDate).performClick()
        // Looked up again on each pump, because the dialog fragment tagged "2D" is added after the
        // click returns.
        val dialog = { activity.supportFragmentManager.findFragmentByTag("2D") as Calendar2DDateDialogFragment? }
        assertTrue(pumpUntil { dialog()?.view?.isShown == true })
        assertTrue(shownTexts(dialog()!!.requireView()).containsAll(listOf(R.id.tvAM, R.id.tvPM).map { "${open.at<TextView>(it).text}" }))
        activity.at<View>(R.id.llNext).performClick()
        assertGrid2D(activity, now)

        // Retry after a network error asks again for the shown month.
        val fragment = activity.fragment<Calender2DFragment>()
        // Subscribes before the error, so the observer records the request that the retry makes.
        val asked = fragment.getCalender2DByMonthIntent().test()
        fragment.render(Calender2DViewState.NetworkError)
        retryNetworkError()
        // Next has brought the fragment back to the current month, so exactly that month's string
        // is expected.
        asked.assertValue("${now.year}-${now.monthValue}-1")
    }

    /** Each month cell: its short name ("*" when highlighted), then each draw's number or "closed". */
    private fun grid3D(a: Activity) = a.at<RecyclerView>(R.id.rv3DCalender).cells().map { month ->
        val name = month.at<TextView>(R.id.tvMonth)
        (listOf("${name.text}" + if (name.currentTextColor == Color.WHITE) "*" else "") +
            month.at<RecyclerView>(R.id.rvNumbers).cells().map {
                // A closed draw shows its close icon in place of a number.
                if (it.at<View>(R.id.ivClose).isShown) "closed" else shownTexts(it).joinToString()
            }).joinToString(" ")
    }

    private fun assertGrid3D(a: Activity, year: Int) {
        // The year is requested as January 1. Each month's expected label is its first three
        // upper-case letters, plus "*" when any draw is current, e.g. "MAR* 123 closed".
        val want = backendJson("3d-calendar?date=$year-01-1").list("data").map { m ->
            val draws = m.list("threeD")
            (listOf(Month.of(m["month"].asInt).name.take(3) + if (draws.any { it["is_current"].asBoolean }) "*" else "") +
                draws.map { if (it["is_close_day"].asBoolean) "closed" else it["three_d"].asString }).joinToString(" ")
        }
        assertTrue("$year: ${grid3D(a)} != $want", pumpUntil { grid3D(a) == want })
        assertEquals("$year", a.at<TextView>(R.id.tvYear).text.toString())
    }

    @Test
    fun yearResponseFillsMonthCellsAndPrevNextChangeTheYear() {
        server
        val activity = Robolectric.buildActivity(Calendar3dActivity::class.java).setup().get()
        val year = LocalDate.now().year
        assertGrid3D(activity, year)
        activity.at<View>(R.id.llPre).performClick()
        // Previous moves back a whole year, not a month.
        assertGrid3D(activity, year - 1)
        activity.at<View>(R.id.llNext).performClick()
        assertGrid3D(activity, year)

        // Retry after a network error asks again for the shown year.
        val fragment = activity.fragment<Calender3DFragment>()
        val asked = fragment.getCalender3DByMonthIntent().test()
        fragment.render(Calender3DViewState.NetworkError)
        retryNetworkError()
        // The retry asks again for January 1 of the shown year.
        asked.assertValue("$year-01-1")
    }

    /** A day cell keeps its own month's colour when cells of another month were made after it. */
    @Test
    fun threeDDayCellKeepsItsMonthsColour() {
        // A bare parent is enough, because the holders are only created and bound, never attached.
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val day = listOf(Myanmar3D("2024-03-16", "123", true, false))
        val current = Calendar3DDayRecyclerAdapter(true).apply { setDataList(day) }
        val holder = current.createViewHolder(parent, 0)
        // A second adapter built with false creates a holder after the first one. Binding the
        // first must still give white, so its colour cannot rest on state that the later adapter
        // overwrote.
        Calendar3DDayRecyclerAdapter(false).apply { setDataList(day) }.createViewHolder(parent, 0)
        current.bindViewHolder(holder, 0)
        assertEquals(Color.WHITE, holder.itemView.at<TextView>(R.id.tvNumber).currentTextColor)
    }
}
