/*
 * Follows the app's start from SplashActivity. With the server's version result, the splash moves
 * on to LandingActivity, which shows the popup ad dialog. When a newer version is already stored
 * for today, the splash shows UpdateDialogFragment instead. Each next activity is built from the
 * intent the previous one started, and controllers are recreated to check that the dialogs come
 * back and still act on taps. One test builds AdvertisementDialogFragment and an
 * ImagePagerRecyclerAdapter page directly, to check that ads with no image or no openable link
 * start nothing.
 */
package com.fenredor.twodgoldprice

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.fenredor.twodgoldprice.app.features.advertisement.AdvertisementDialogFragment
import com.fenredor.twodgoldprice.app.features.home.ImagePagerRecyclerAdapter
import com.fenredor.twodgoldprice.app.features.landing.LandingActivity
import com.fenredor.twodgoldprice.app.features.splash.SplashActivity
import com.fenredor.twodgoldprice.app.features.update.UpdateDialogFragment
import com.fenredor.twodgoldprice.data.model.Advertisement
import com.fenredor.twodgoldprice.data.model.AppVersion
import com.fenredor.twodgoldprice.data.model.AppVersionResult
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.utils.DataUtils
import com.fenredor.twodgoldprice.utils.DateTimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Start flow: splash -> version check -> landing (with its popup ad) or the update dialog. */
class StartFlowTest : AppTest() {

    @Test
    fun currentVersionGoesToLandingWhichShowsThePopupAd() {
        server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // Waits for the splash to start its next activity and keeps that intent, so the landing is
        // built the way the app would open it.
        pumpUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(LandingActivity::class.java.name, next?.component?.className)
        val controller = Robolectric.buildActivity(LandingActivity::class.java, next).setup()
        // The ad dialog must be visible, not only added, among the landing's fragments.
        assertTrue(pumpUntil(2_000) {
            controller.get().supportFragmentManager.fragments.any { it is AdvertisementDialogFragment && it.isVisible }
        })

        // Recreated, the popup still opens its ad's link when tapped.
        controller.recreate()
        val landing = controller.get()
        // After recreate, the dialog is looked up by its "Advertisement" tag and must become
        // visible again before it is tapped.
        val ad = landing.supportFragmentManager.findFragmentByTag("Advertisement") as AdvertisementDialogFragment
        assertTrue(pumpUntil(2_000) { ad.isVisible })
        ad.requireView().findViewById<View>(R.id.iv)!!.performClick()
        // The expected link is read back from storage, where the version check saved the result
        // that holds popupAd.
        val link = InternalStorageManager(landing, DataUtils(landing)).getAppVersion()!!.popupAd!!.link
        assertEquals(link, shadowOf(landing).nextStartedActivity.dataString)
    }

    /** An ad with no image shows the app icon; a tap on a link that no app opens does nothing. */
    @Test
    fun adWithoutImageOrOpenableLinkShowsAndIgnoresTheTap() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // The taps on the "no-app-opens-this" link therefore pass only if the code handles that
        // case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val ad = Advertisement("banner", emptyList(), "no-app-opens-this")
        val dialog = AdvertisementDialogFragment.newInstance(ad)
        dialog.show(activity.supportFragmentManager, "Advertisement")
        assertTrue(pumpUntil(2_000) { dialog.isVisible })
        dialog.requireView().findViewById<View>(R.id.iv)!!.performClick()
        val pager = ImagePagerRecyclerAdapter().apply { setDatas(listOf(ad)) }
        // The adapter's page is created with a plain FrameLayout as parent and bound by hand,
        // without a RecyclerView, so the same ad can be tapped as a banner.
        val page = pager.createViewHolder(FrameLayout(activity), 0)
        pager.bindViewHolder(page, 0)
        page.itemView.performClick()
        // Neither the dialog tap nor the banner tap may have started an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun newerVersionStoredTodayShowsUpdateDialog() {
        val app = RuntimeEnvironment.getApplication()
        val storage = InternalStorageManager(app, DataUtils(app))
        // Today's date is stored with a version result ahead of time, so the check finds a version
        // for today. With force 0 the update is optional, and the dialog offers download, skip and
        // close.
        storage.saveVersionDate(DateTimeUtils.currentDate)
        storage.saveAppVersion(AppVersionResult(version(force = 0, apk = "https://example.com/a.apk"), null, null))
        server
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()
        var dialog: UpdateDialogFragment? = null
        assertTrue(pumpUntil {
            (splash.supportFragmentManager.findFragmentByTag("UpdateDialog") as? UpdateDialogFragment)
                ?.also { dialog = it }?.isVisible == true
        })
        val view = dialog!!.requireView()
        assertTrue(shownTexts(view).contains("Update 2.0"))
        for (id in listOf(R.id.btnDownload, R.id.btnSkip, R.id.ivClose)) assertTrue(view.findViewById<View>(id)!!.isShown)
        view.findViewById<View>(R.id.btnSkip)!!.performClick()
        // Skip lets the start continue to LandingActivity.
        assertEquals(LandingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)

        // A forced update offers neither skip nor close, also once recreated; update opens the store link.
        UpdateDialogFragment.newInstance(version(force = 1, apk = null)).show(splash.supportFragmentManager, "Forced")
        // executePendingTransactions commits the show before recreate, so the forced dialog exists
        // to be restored under the "Forced" tag.
        splash.supportFragmentManager.executePendingTransactions()
        controller.recreate()
        val forced = controller.get().supportFragmentManager.findFragmentByTag("Forced") as UpdateDialogFragment
        assertTrue(pumpUntil(1_000) { forced.isVisible })
        val fv = forced.requireView()
        assertTrue(shownTexts(fv).contains("Update 2.0"))
        // With force 1 and no apk link, download, skip and close are all hidden, leaving
        // btnUpdate, which opens the store URL.
        for (id in listOf(R.id.btnDownload, R.id.btnSkip, R.id.ivClose)) assertTrue(!fv.findViewById<View>(id)!!.isShown)
        fv.findViewById<View>(R.id.btnUpdate)!!.performClick()
        assertEquals("https://example.com/store", shadowOf(controller.get()).nextStartedActivity.dataString)
    }

    /**
     * Both callers share version code 10, name "2.0" and the store link, and differ only in force
     * and the apk link.
     */
    private fun version(force: Int, apk: String?) = AppVersion(10, "2.0", "Update 2.0", "New", "https://example.com/store",
        apk, force, null, null, null, null)
}
