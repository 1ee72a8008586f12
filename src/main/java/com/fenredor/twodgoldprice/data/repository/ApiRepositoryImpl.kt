/*
 * Implements the repository by calling ApiService and reshaping each Retrofit Response into a
 * plain Observable of domain data. Every call first builds a Basic Authorization header through
 * getBasicToken and then flatMaps the Response. A 2xx status emits the body, or its data field for
 * the Thai and Myanmar lottery calls, or true for the posts. Any other status becomes an error
 * carrying the code and message. Only checkVersion uses InternalStorageManager: it stores the
 * version result and the fetch date before emitting the stored copy.
 */
package com.fenredor.twodgoldprice.data.repository

import android.content.Context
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
import com.fenredor.twodgoldprice.data.network.service.ApiService
import com.fenredor.twodgoldprice.data.storage.InternalStorageManager
import com.fenredor.twodgoldprice.domain.repository.ApiRepository
import com.fenredor.twodgoldprice.utils.DateTimeUtils
import io.reactivex.Observable
import okhttp3.Credentials

class ApiRepositoryImpl(
    private val context: Context,
    private val internalStorageManager: InternalStorageManager,
    private val apiService: ApiService
) : ApiRepository {

    override fun checkVersion(): Observable<AppVersionResult> {
        // A non-2xx status arrives as a normal Response, not as an Rx error, so this flatMap is
        // where it is turned into a failure. Network-level failures still reach subscribers as
        // errors from apiService.
        return apiService.checkUpdate(getBasicToken()).flatMap {
            if (it.isSuccessful) {
                // Splits the advertisements by type into the first entry whose type is popup and
                // all banner entries, which are copied into an ArrayList. For [banner A, popup B,
                // banner C, popup D] this gives popup B and banners [A, C]. A missing body or list
                // yields null for both, and entries of other types are dropped.
                val result = AppVersionResult(
                    it.body(),
                    it.body()?.advertisements?.find { ad ->
                        ad.type == "popup"
                    },
                    it.body()?.advertisements?.filter { ad ->
                        ad.type == "banner"
                    }?.let { ArrayList(it) }
                )
                // Storage is written before anything is emitted, so the saved date and version are
                // already updated when subscribers see the result.
                internalStorageManager.saveVersionDate(DateTimeUtils.currentDate)
                internalStorageManager.saveAppVersion(result)
                // Emits what getAppVersion reads back rather than the local result, so subscribers
                // receive the copy held by the storage manager.
                Observable.just(internalStorageManager.getAppVersion())
            } else {
                // The error text is the status code followed by the reason phrase; for example, a
                // 404 with phrase Not Found gives "404 Not Found". Every method below builds its
                // error the same way.
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getLuckyNumber(): Observable<LuckyNumber> {
        return apiService.getLuckyNumber(getBasicToken()).flatMap {
            if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getHome(): Observable<HomeResponse> {
        return apiService.getHome(getBasicToken()).flatMap {
            if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getCalender3D(): Observable<Calender3DResponse> {
        return apiService.get3d(getBasicToken()).flatMap {
            if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getCalender2D(): Observable<Calender2DResponse> {
        return apiService.get2d(getBasicToken()).flatMap {
            if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    /**
     * Passes the request fields in the order post2d declares its parameters. All of them are
     * Strings, so reordering either side would still compile but would send values under the wrong
     * form keys.
     */
    override fun post2DEntry(entry2DRequest: Entry2DRequest): Observable<Boolean> {
        return apiService.post2d(
            getBasicToken(),
            entry2DRequest.secret_code,
            entry2DRequest.date,
            entry2DRequest.modern,
            entry2DRequest.internet,
            entry2DRequest.tw,
            entry2DRequest.type,
            entry2DRequest.set,
            entry2DRequest.value
        ).flatMap {
            // Success is reported as true without reading the response body, so whatever the
            // server returns on a 2xx is ignored. post3DEntry and postLuckyNumber behave the same
            // way.
            if (it.isSuccessful) {
                Observable.just(true)
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun post3DEntry(entry3DRequest: Entry3DRequest): Observable<Boolean> {
        return apiService.post3d(
            getBasicToken(),
            entry3DRequest.secret_code,
            entry3DRequest.date,
            entry3DRequest.threeD
        ).flatMap {
            if (it.isSuccessful) {
                Observable.just(true)
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun postLuckyNumber(entryLuckyNumberRequest: EntryLuckyNumberRequest): Observable<Boolean> {
        return apiService.postLuckyNumber(
            getBasicToken(),
            entryLuckyNumberRequest.secret_code,
            entryLuckyNumberRequest.date,
            entryLuckyNumberRequest.lucky_number
        ).flatMap {
            if (it.isSuccessful) {
                Observable.just(true)
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getThaiLottery(): Observable<ThaiLottery> {
        return apiService.getThaiLottery(getBasicToken()).flatMap {
            if (it.isSuccessful) {
                // Unwraps the data field of the body instead of emitting the whole response.
                // getMyanmarLottery does the same with its own response type.
                val data = it.body()?.data
                Observable.just(data)
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getCalender2DByMonth(date: String): Observable<Calender2DByMonthResponse> {
        // The month date is forwarded unchanged as the query parameter, so the caller owns its
        // format. getCalender3DByMonth works the same way.
        return apiService.getCalender2DByMonth(getBasicToken(), date).flatMap {
            if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getCalender3DByMonth(date: String): Observable<Calender3DByMonthResponse> {
        return apiService.getCalender3DByMonth(getBasicToken(), date).flatMap {
            if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun getMyanmarLottery(): Observable<MyanmarLottery> {
        return apiService.getMyanmarLottery(getBasicToken()).flatMap {
            if (it.isSuccessful) {
                val data = it.body()?.data
                Observable.just(data)
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    override fun checkThaiLottery(number: String): Observable<CheckThaiLotteryResponse> {
        // The number reaches the URL path exactly as the caller gives it, with only Retrofit's
        // path encoding applied.
        return apiService.checkThaiLottery(getBasicToken(), number).flatMap {
            if (it.isSuccessful) {
                Observable.just(it.body())
            } else {
                Observable.error(Throwable("${it.code()} ${it.message()}"))
            }
        }
    }

    /**
     * Builds the Authorization value with OkHttp's Credentials.basic, which returns "Basic "
     * followed by the Base64 of user:password. The value is rebuilt on every call from the same
     * fixed username and password.
     */
    private fun getBasicToken(): String {
        return Credentials.basic("2D3D", "YOUR_API_PASSWORD")
    }
}
