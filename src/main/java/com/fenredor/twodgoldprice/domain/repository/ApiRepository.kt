/*
 * Declares every server call the interactors make as an RxJava Observable, covering the version
 * check, home data, 2D and 3D calendars, lottery results and the three entry posts.
 */
package com.fenredor.twodgoldprice.domain.repository

import com.fenredor.twodgoldprice.data.model.AppVersionResult
import com.fenredor.twodgoldprice.data.model.Calender2DByMonthResponse
import com.fenredor.twodgoldprice.data.model.Calender2DResponse
import com.fenredor.twodgoldprice.data.model.Calender3DByMonthResponse
import com.fenredor.twodgoldprice.data.model.Calender3DResponse
import com.fenredor.twodgoldprice.data.model.CheckThaiLotteryResponse
import com.fenredor.twodgoldprice.data.model.Entry2DRequest
import com.fenredor.twodgoldprice.data.model.Entry3DRequest
import com.fenredor.twodgoldprice.data.model.EntryLuckyNumberRequest
import com.fenredor.twodgoldprice.data.model.HomeResponse
import com.fenredor.twodgoldprice.data.model.LuckyNumber
import com.fenredor.twodgoldprice.data.model.MyanmarLottery
import com.fenredor.twodgoldprice.data.model.ThaiLottery
import io.reactivex.Observable

/**
 * Server data for the interactors. Each call emits one item, or fails.
 */
interface ApiRepository {
    /**
     * Emits the AppVersionResult form that the landing and web view screens later read back
     * through InternalStorageManager.getAppVersion().
     */
    fun checkVersion(): Observable<AppVersionResult>

    fun getLuckyNumber(): Observable<LuckyNumber>

    fun getHome(): Observable<HomeResponse>

    fun getCalender3D(): Observable<Calender3DResponse>

    fun getCalender2D(): Observable<Calender2DResponse>

    /**
     * The three entry posts emit a Boolean rather than a response body; the request objects carry
     * the posted field names.
     */
    fun post2DEntry(entry2DRequest: Entry2DRequest): Observable<Boolean>

    fun post3DEntry(entry3DRequest: Entry3DRequest): Observable<Boolean>

    fun postLuckyNumber(entryLuckyNumberRequest: EntryLuckyNumberRequest): Observable<Boolean>

    /**
     * Emits the ThaiLottery itself, not the ThaiLotteryResponse wrapper; the same holds for
     * getMyanmarLottery.
     */
    fun getThaiLottery(): Observable<ThaiLottery>

    /** date is a month as yyyy-M-1. */
    fun getCalender2DByMonth(date: String): Observable<Calender2DByMonthResponse>

    /** date is a year as yyyy-01-1. */
    fun getCalender3DByMonth(date: String): Observable<Calender3DByMonthResponse>

    fun getMyanmarLottery(): Observable<MyanmarLottery>

    /**
     * number is passed as text; a null or empty data in the response means no prize was won.
     */
    fun checkThaiLottery(number: String): Observable<CheckThaiLotteryResponse>
}
