package com.fenredor.twodgoldprice

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.fenredor.twodgoldprice.app.features.landing.LandingActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's host part (scripts/start.sh runs it with the backend stand-in already up):
 * opens the app's launcher activity from the manifest, follows it to the landing screen, prints
 * the texts that screen shows and saves its screenshot as target/landing.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class LaunchApp : AppTest() {

    @Test
    fun launch() {
        val context = RuntimeEnvironment.getApplication()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launcher.component!!.className)
            .asSubclass(android.app.Activity::class.java), launcher).setup().get()
        var next: Intent? = null
        pumpUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        val landing = Robolectric.buildActivity(LandingActivity::class.java, next).setup().get()
        pumpUntil(5_000) { false }
        val root = landing.window.decorView
        println("Landing screen shows:")
        shownTexts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/landing.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/landing.png")
    }
}
