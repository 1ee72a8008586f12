package com.fenredor.twodgoldprice

import android.content.Intent
import android.view.View
import com.fenredor.twodgoldprice.app.features.advertisement.AdvertisementDialogFragment
import com.fenredor.twodgoldprice.app.features.landing.LandingActivity
import com.fenredor.twodgoldprice.app.features.splash.SplashActivity
import com.fenredor.twodgoldprice.app.features.update.UpdateDialogFragment
import com.fenredor.twodgoldprice.data.model.AppVersion
import com.fenredor.twodgoldprice.data.model.AppVersionResult
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.utils.DataUtils
import com.fenredor.twodgoldprice.utils.DateTimeUtils
import org.junit.Assert.assertEquals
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
        pumpUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(LandingActivity::class.java.name, next?.component?.className)
        val landing = Robolectric.buildActivity(LandingActivity::class.java, next).setup().get()
        assertTrue(pumpUntil(2_000) {
            landing.supportFragmentManager.fragments.any { it is AdvertisementDialogFragment && it.isVisible }
        })
    }

    @Test
    fun newerVersionStoredTodayShowsUpdateDialog() {
        val app = RuntimeEnvironment.getApplication()
        val storage = InternalStorageManager(app, DataUtils(app))
        storage.saveVersionDate(DateTimeUtils.getCurrentDate())
        storage.saveAppVersion(AppVersionResult(version(force = 0, apk = "https://example.com/a.apk"), null, null))
        server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var dialog: UpdateDialogFragment? = null
        assertTrue(pumpUntil {
            (splash.supportFragmentManager.findFragmentByTag("UpdateDialog") as? UpdateDialogFragment)
                ?.also { dialog = it }?.isVisible == true
        })
        val view = dialog!!.requireView()
        assertTrue(shownTexts(view).contains("Update 2.0"))
        for (id in listOf(R.id.btnDownload, R.id.btnSkip, R.id.ivClose)) assertTrue(view.findViewById<View>(id)!!.isShown)
        view.findViewById<View>(R.id.btnSkip)!!.performClick()
        assertEquals(LandingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)

        // A forced update offers neither skip nor close; update opens the store link.
        val forced = UpdateDialogFragment.newInstance(version(force = 1, apk = null))
        forced.show(splash.supportFragmentManager, "Forced")
        pumpUntil(1_000) { forced.isVisible }
        val fv = forced.requireView()
        for (id in listOf(R.id.btnDownload, R.id.btnSkip, R.id.ivClose)) assertTrue(!fv.findViewById<View>(id)!!.isShown)
        fv.findViewById<View>(R.id.btnUpdate)!!.performClick()
        assertEquals("https://example.com/store", shadowOf(splash).nextStartedActivity.dataString)
    }

    private fun version(force: Int, apk: String?) = AppVersion(10, "2.0", "Update 2.0", "New", "https://example.com/store",
        apk, force, null, null, null, null)
}
