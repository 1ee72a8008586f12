/*
 * Runs the real SplashActivity after touching server and waits for it to start LandingActivity. It
 * then reads the InternalStorageManager bound in Koin to see that the version check saved today's
 * date and the server's result. Today's date comes from DateTimeUtils.currentDate, the same value
 * the app stores.
 */
package com.fenredor.twodgoldprice.app

import android.content.Intent
import com.fenredor.twodgoldprice.AppTest
import com.fenredor.twodgoldprice.app.features.landing.LandingActivity
import com.fenredor.twodgoldprice.app.features.splash.SplashActivity
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.utils.DateTimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app's start: App/Koin, splash version check against the stand-in, then landing. */
class AppStartTest : AppTest() {

    @Test
    fun splashChecksVersionOnServerStoresItForTodayAndOpensLanding() {
        server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // Pumps until the splash has started an activity, since the intent only appears once the
        // version check has answered.
        assertTrue(pumpUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null })
        assertEquals(LandingActivity::class.java.name, next!!.component!!.className)
        val storage = GlobalContext.get().get<InternalStorageManager>()
        assertEquals(DateTimeUtils.currentDate, storage.getVersionDate())
        // version_name of the seed: the stored result came from the server
        assertEquals("1.8.0", storage.getAppVersion()!!.appVersion!!.version_name)
    }
}
