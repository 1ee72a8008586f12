/*
 * Hosts MoreFragment in a bare FragmentActivity and checks what its rows do once the version check
 * has run against the server. open() replaces the activity's content with a fresh fragment on each
 * call. The second call therefore shows what the notification switch reads back, not state kept in
 * the old view. Started activities are read from the host's shadow, and the web view's intent is
 * launched as a real activity to see the URL it loads.
 */
package com.fenredor.twodgoldprice

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import com.fenredor.twodgoldprice.app.features.entry.EntryActivity
import com.fenredor.twodgoldprice.app.features.more.MoreFragment
import com.fenredor.twodgoldprice.app.features.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MoreTest : AppTest() {

    /** Rows follow the version check, the policy opens the website, the switch keeps its value, a long press opens entry. */
    @Test
    fun moreKeepsSwitchAndOpensPolicyAndEntry() {
        server
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Each call commits a new MoreFragment synchronously with commitNow, so requireView
        // already has a view when the call returns.
        fun open() = MoreFragment.newInstance().also {
            activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, it).commitNow()
        }.requireView()
        var view = open()
        // Waits until the latest dialog is no longer showing, which is taken here as the end of
        // the version check that sets the rows.
        assertTrue(pumpUntil { ShadowDialog.getLatestDialog()?.isShowing == false })
        val shown = listOf(R.id.cvPrivacyPolicy, R.id.cvUpdate, R.id.cvPrivacyPolicySettings).map { view.requireViewById<View>(it).isShown }
        assertEquals(listOf(true, false, false), shown) // website given, version 9 is not newer, consent not required
        val version = view.requireViewById<TextView>(R.id.tvVersion)
        assertEquals("Version 1.7.0", version.text.toString())

        view.requireViewById<View>(R.id.cvPrivacyPolicy).performClick()
        // The intent started by the policy click is fed into a real WebViewActivity, so the loaded
        // URL can be read from its WebView's shadow.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("https://example.com/privacy-policy", shadowOf(web.requireViewById<WebView>(R.id.webView)).lastLoadedUrl)

        assertTrue(version.performLongClick())
        assertEquals(EntryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        assertTrue(view.requireViewById<SwitchCompat>(R.id.swNotifications).isChecked)
        // The click goes to the card, not the switch, and reopening the fragment then shows that
        // the value saved after the toggle is off.
        view.requireViewById<View>(R.id.cvNotification).performClick()
        view = open()
        assertFalse(view.requireViewById<SwitchCompat>(R.id.swNotifications).isChecked)
    }
}
