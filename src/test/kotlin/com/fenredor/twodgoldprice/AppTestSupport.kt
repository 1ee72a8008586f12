package com.fenredor.twodgoldprice

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths
import java.time.Duration

/**
 * Base of the Robolectric tests and the launcher: the backend stand-in from stubs/server on the
 * ports the app names (one per JVM), Koin stopped after each test (Robolectric makes a new
 * Application per test), and the main looper pumped while requests run on worker threads.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val server: BackendServer get() = shared

    @After
    fun stopApp() {
        stopKoin()
    }

    /** Runs the main looper, its clock following real time, until [done] or the timeout. */
    fun pumpUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (done()) return true
            Thread.sleep(25)
        }
        return done()
    }

    /** Texts of the shown TextViews under [view], in layout order. */
    fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A request to the backend stand-in with the app's credentials: the test's own reference. */
    fun backend(request: Request.Builder): String = OkHttpClient().newCall(request
        .header("Authorization", Credentials.basic("2D3D", "YOUR_API_PASSWORD")).build()).execute().use { it.body()!!.string() }

    fun backendJson(path: String): JsonObject =
        JsonParser.parseString(backend(Request.Builder().url("http://127.0.0.1:8080/api/v3/$path"))).asJsonObject

    companion object {
        private val shared: BackendServer by lazy {
            BackendServer.start(Paths.get("stubs/server/seed.json"), 8080, 6001).also {
                Runtime.getRuntime().addShutdownHook(Thread { it.stop() })
            }
        }
    }
}
