/*
 * Checks core rules without screens: DateTimeUtils formats and their fallbacks, and
 * InternalStorageManager round trips. It also covers the gold price list built from PriceRate and
 * how LuckyInteractor turns repository answers into view states. Finally, it checks how
 * ApiRepositoryImpl reports a refused request and stores a version check. The interactor test uses
 * a dynamic proxy for ApiRepository whose every method returns the given Observable. Now runs both
 * schedulers on the calling thread, so test() has collected all states once it returns.
 */
package com.fenredor.twodgoldprice.app

import com.fenredor.twodgoldprice.AppTest
import com.fenredor.twodgoldprice.data.model.Entry2DRequest
import com.fenredor.twodgoldprice.data.model.LuckyNumber
import com.fenredor.twodgoldprice.data.model.PriceRate
import com.fenredor.twodgoldprice.data.network.ServiceProvider
import com.fenredor.twodgoldprice.data.repository.ApiRepositoryImpl
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.domain.executor.BackgroundThread
import com.fenredor.twodgoldprice.domain.executor.MainThread
import com.fenredor.twodgoldprice.domain.interactor.LuckyInteractor
import com.fenredor.twodgoldprice.domain.repository.ApiRepository
import com.fenredor.twodgoldprice.domain.viewstate.LuckyViewState
import com.fenredor.twodgoldprice.utils.DateTimeUtils
import com.fenredor.twodgoldprice.utils.extensions.getFormattedAmount
import com.fenredor.twodgoldprice.utils.extensions.getGoldPrices
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.net.SocketTimeoutException
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** Rules the core rests on: date formats, object storage, the gold price list, interactor states, repository errors. */
class CoreRulesTest : AppTest() {

    /**
     * A getter rather than a stored value, so each use asks Koin for the instance bound at that
     * moment.
     */
    private val storage get() = GlobalContext.get().get<InternalStorageManager>()

    @Test
    fun dateTimeUtilsFormatsAndParsesServerDates() {
        val picked = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5) }
        assertEquals("05/03/2024", DateTimeUtils.formatDateFromPicker(picked))
        // The picker format day/month/year becomes the server's year-month-day, so 05/03/2024
        // turns into 2024-03-05.
        assertEquals("2024-03-05", DateTimeUtils.formatServerDate(DateTimeUtils.formatDateFromPicker(picked)))
        // currentDate is today's date in the Asia/Yangon zone, in ISO year-month-day form.
        assertEquals(LocalDate.now(ZoneId.of("Asia/Yangon")).toString(), DateTimeUtils.currentDate)
        assertEquals("16 Mar 2024", DateTimeUtils.getDate("2024-03-16"))
        assertEquals("16 Mar 2024", DateTimeUtils.getDate("2024-03-16 16:30:00"))
        assertEquals("Saturday", DateTimeUtils.getDay("2024-03-16 16:30:00"))
        // When a time is present, getUpdatedTime adds a 12-hour time, so 16:30:00 becomes 04:30
        // PM. When the time is absent, it gives the date alone.
        assertEquals("16 Mar 2024 04:30 PM", DateTimeUtils.getUpdatedTime("2024-03-16 16:30:00"))
        assertEquals("16 Mar 2024", DateTimeUtils.getUpdatedTime("2024-03-16"))
        // Empty text, a non-date, month 13 and 31 February all come back unchanged from the three
        // formatters instead of failing.
        for (text in listOf("", "Closed", "2024-13-01", "31/02/2024")) {
            assertEquals(text, DateTimeUtils.getDate(text))
            assertEquals(text, DateTimeUtils.getUpdatedTime(text))
            assertEquals(text, DateTimeUtils.formatServerDate(text))
        }
        // getMonthAsString maps 1 to 12 onto English month names and gives null outside that
        // range, here for 0 and 13.
        val months = (0..13).map { DateTimeUtils.getMonthAsString(it) }
        assertEquals(listOf(null, "January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December", null), months)
    }

    @Test
    fun storageRoundTripsObjectsThroughDataUtils() {
        // No price rate has been saved yet in this test, so the read gives null.
        assertNull(storage.getPriceRate())
        val rate = Gson().fromJson("""{"usd":2100.5,"gold_updated_at":"2024-03-16 10:00:00"}""", PriceRate::class.java)
        storage.savePriceRate(rate)
        assertEquals(rate, storage.getPriceRate())
    }

    @Test
    fun goldPriceListHoldsTheGoldRates() {
        val rate = Gson().fromJson("""{"gold_stone":3100000,"gold_pal":2900000,"diesel":2500}""", PriceRate::class.java)
        // getGoldPrices holds gold_stone and then gold_pal, each formatted by getFormattedAmount,
        // and leaves diesel out.
        assertEquals(listOf(rate.gold_stone, rate.gold_pal).map { it.getFormattedAmount() }, rate.getGoldPrices().map { it.value })
    }

    @Test
    fun interactorEmitsProgressThenResultAndMapsErrors() {
        fun states(answer: Observable<LuckyNumber>): List<LuckyViewState> {
            // Every repository method returns answer whatever its arguments, so the interactor
            // sees only that Observable.
            val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiRepository::class.java)) { _, _, _ -> answer } as ApiRepository
            return LuckyInteractor(Now, Now, repository).executeGetLuckyNumberIntent().test().assertComplete().values()
        }
        val number = LuckyNumber("2 3 8 5", null, emptyList(), null)
        val ok = states(Observable.just(number))
        assertEquals(2, ok.size)
        assertSame(LuckyViewState.Progress, ok[0])
        assertSame(number, (ok[1] as LuckyViewState.LuckyNumberResult).result)
        // A SocketTimeoutException maps to NetworkError after Progress. Any other error becomes
        // Error carrying the very same throwable.
        assertEquals(listOf(LuckyViewState.Progress, LuckyViewState.NetworkError), states(Observable.error(SocketTimeoutException())))
        val failure = IllegalStateException("500 Server Error")
        val failed = states(Observable.error(failure))
        assertSame(LuckyViewState.Progress, failed[0])
        assertSame(failure, (failed[1] as LuckyViewState.Error).throwable)
    }

    @Test
    fun apiRepositoryTurnsNon2xxIntoErrorAndStoresVersionCheck() {
        val repository = ApiRepositoryImpl(RuntimeEnvironment.getApplication(), storage, ServiceProvider.get().apiService)
        // The secret code with an extra 0 appended is refused with 403. This must reach the
        // subscriber as an error whose message starts with the status code, with no value emitted.
        repository.post2DEntry(Entry2DRequest(server.secretCode + "0", "2024-03-16", "1", "2", "3", "12:01", "1,234.56", "12,345.67"))
            .test().awaitDone(10, TimeUnit.SECONDS).assertNoValues().assertError { it.message!!.startsWith("403") }
        // blockingFirst waits for the version check, and by the time it returns the result must be
        // stored along with today's date.
        val result = repository.checkVersion().blockingFirst()
        assertEquals(DateTimeUtils.currentDate, storage.getVersionDate())
        assertEquals(result, storage.getAppVersion())
        assertEquals("popup", result.popupAd!!.type)
        assertEquals(listOf("banner", "banner"), result.bannerAds!!.map { it.type })
    }

    /**
     * Schedulers.trampoline runs work on the current thread in order, so no scheduler the
     * interactor is given moves work off the test thread.
     */
    private object Now : MainThread, BackgroundThread {
        override fun getScheduler(): Scheduler = Schedulers.trampoline()
    }
}
