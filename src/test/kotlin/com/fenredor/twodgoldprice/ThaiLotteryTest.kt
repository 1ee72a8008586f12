/*
 * Hosts ThaiLotteryFragment in a bare FragmentActivity and waits until the latest draw has filled
 * its four prize lists and shown the check card. It then exercises the ticket check. Each check
 * opens a DialogFragment tagged "ThaiLotteryResult" in the fragment's child manager. dialogTexts
 * waits for a shown dialog that is not the previous one, so an old result is not read twice. The
 * last step recreates the activity and compares the restored dialog's texts with those shown
 * before.
 */
package com.fenredor.twodgoldprice

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenredor.twodgoldprice.app.features.thailottery.ThaiLotteryFragment
import com.fenredor.twodgoldprice.app.features.thailottery.VHThaiLotteryXLarge
import com.fenredor.twodgoldprice.data.model.ThaiLotteryPrize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class ThaiLotteryTest : AppTest() {

    /** The latest draw fills the four size lists (a prize with no numbers yet shows dashes); checked numbers show the win or lose dialog, kept when recreated. */
    @Test
    fun drawFillsListsBySizeAndCheckShowsWinOrLose() {
        server
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val fragment = ThaiLotteryFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val lists = listOf(R.id.rvXLarge, R.id.rvLarge, R.id.rvMedium, R.id.rvSmall)
            .map { view.requireViewById<RecyclerView>(it) }
        // Every list must have rows and cvCheck must be shown before the draw is taken as loaded.
        assertTrue(pumpUntil { lists.all { it.childCount > 0 } && view.requireViewById<View>(R.id.cvCheck).isShown })
        // Draw dates fall on the 1st or the 16th and are shown in a form like "16 Mar 2024".
        assertTrue(view.requireViewById<TextView>(R.id.tvDate).text.matches(Regex("(01|16) \\w{3} \\d{4}")))
        // Prize counts per list are one extra-large, one large, three medium and four small.
        assertEquals(listOf(1, 1, 3, 4), lists.map { it.adapter!!.itemCount })
        // Leaving out the per-prize amount line, the extra-large row shows the prize name followed
        // by its six digits, one per view.
        assertEquals(listOf("First Prize", "8", "3", "4", "6", "2", "1"), shownTexts(lists[0]).filter { !it.endsWith("per prize") })
        // The first small prize row holds five numbers in its inner list.
        assertEquals(5, lists[3].getChildAt(0).requireViewById<RecyclerView>(R.id.rvNumbers).childCount)
        // A prize bound with an empty number list shows "-" in place of its digits.
        val unannounced = VHThaiLotteryXLarge.create(lists[0], 0).apply { bind(ThaiLotteryPrize("First Prize", "6,000,000", "XL", emptyList())) }
        assertEquals("-", unannounced.itemView.requireViewById<TextView>(R.id.tvNumber1).text.toString())

        val search = view.requireViewById<EditText>(R.id.edtSearch)
        fun dialogTexts(old: DialogFragment?): List<String> {
            var shown: DialogFragment? = null
            // Matches only a dialog that differs from old and whose view is shown, so after a
            // dismiss the dismissed result is not taken for the new one.
            pumpUntil { (fragment.childFragmentManager.findFragmentByTag("ThaiLotteryResult") as DialogFragment?)
                .takeIf { it !== old && it?.view?.isShown == true }?.also { shown = it } != null }
            // Returns empty when no new dialog shows in time, and the assertions below then fail
            // with the list printed.
            return shown?.let { shownTexts(it.requireView()) } ?: emptyList()
        }
        // So far the latest dialog is the loading progress. A blank query must open no new dialog,
        // so this one should still be the latest afterwards.
        val loadProgress = ShadowDialog.getLatestDialog()
        search.setText("  ")
        view.requireViewById<View>(R.id.ivSearch).performClick()
        pumpUntil(500) { false }
        assertSame(loadProgress, ShadowDialog.getLatestDialog()) // blank input starts no check

        search.setText("123456")
        // The keyboard's search action starts a check just as the ivSearch click does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val lose = dialogTexts(null)
        assertTrue(lose.toString(), lose.first().startsWith("Sorry, 123456") && "We can't find your ticket number" in lose)
        val first = fragment.childFragmentManager.findFragmentByTag("ThaiLotteryResult") as DialogFragment
        first.dismiss()

        // Spaces around and inside the input are ignored, so " 834 621 " is checked as 834621,
        // which wins the first prize.
        search.setText(" 834 621 ")
        view.requireViewById<View>(R.id.ivSearch).performClick()
        val win = dialogTexts(first)
        assertTrue(win.toString(), win.contains("834621") && win.any { it.contains("First Prize\n฿ 6,000,000") })

        // The recreated activity shows the same result.
        controller.recreate()
        val restored = (controller.get().supportFragmentManager.fragments.first { it is ThaiLotteryFragment } as ThaiLotteryFragment)
            .childFragmentManager.findFragmentByTag("ThaiLotteryResult") as DialogFragment
        assertTrue(pumpUntil { restored.view?.isShown == true })
        assertEquals(win, shownTexts(restored.requireView()))
    }
}
