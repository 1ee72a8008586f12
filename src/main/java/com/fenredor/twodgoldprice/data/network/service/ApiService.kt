/*
 * Declares the Retrofit endpoints of the lottery backend as an interface, which Retrofit turns
 * into HTTP calls at runtime. Every method takes the Authorization header value from its caller,
 * so the credential is built elsewhere and sent on each request. Replies come wrapped in Response
 * inside an RxJava Observable, which lets callers read the HTTP status instead of getting an error
 * for non-2xx replies. GET methods decode JSON bodies into model types, while the three POST
 * methods send form fields and return the raw body.
 */
package com.fenredor.twodgoldprice.data.network.service

import com.fenredor.twodgoldprice.data.model.AppVersion
import com.fenredor.twodgoldprice.data.model.Calender2DByMonthResponse
import com.fenredor.twodgoldprice.data.model.Calender2DResponse
import com.fenredor.twodgoldprice.data.model.Calender3DByMonthResponse
import com.fenredor.twodgoldprice.data.model.Calender3DResponse
import com.fenredor.twodgoldprice.data.model.CheckThaiLotteryResponse
import com.fenredor.twodgoldprice.data.model.HomeResponse
import com.fenredor.twodgoldprice.data.model.LuckyNumber
import com.fenredor.twodgoldprice.data.model.MyanmarLotteryResponse
import com.fenredor.twodgoldprice.data.model.ThaiLotteryResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    /**
     * The leading slash makes each path resolve against the host of the base URL and drops any
     * path the base URL carries, so /api/v3 is the root of these routes.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/v3/update-check")
    fun checkUpdate(@Header("Authorization") basicToken: String): Observable<Response<AppVersion>>

    @Headers("Content-Type: application/json")
    @GET("/api/v3/lucky-number")
    fun getLuckyNumber(@Header("Authorization") basicToken: String): Observable<Response<LuckyNumber>>

    @Headers("Content-Type: application/json")
    @GET("/api/v3/home")
    fun getHome(@Header("Authorization") basicToken: String): Observable<Response<HomeResponse>>

    @Headers("Content-Type: application/json")
    @GET("/api/v3/3d")
    fun get3d(@Header("Authorization") basicToken: String): Observable<Response<Calender3DResponse>>

    @Headers("Content-Type: application/json")
    @GET("/api/v3/2d")
    fun get2d(@Header("Authorization") basicToken: String): Observable<Response<Calender2DResponse>>

    @FormUrlEncoded
    @POST("/api/v3/2d")
    fun post2d(
        @Header("Authorization") basicToken: String,
        @Field("secret_code") secretCode: String,
        @Field("date") date: String,
        @Field("modern") modern: String,
        @Field("internet") internet: String,
        @Field("tw") tw: String,
        @Field("type") type: String,
        @Field("set") set: String,
        @Field("val") value: String,
    ): Observable<Response<ResponseBody>>

    /**
     * This follows the same form pattern as post2d with fewer fields. The reply is kept as an
     * unparsed ResponseBody, so callers only act on the status.
     */
    @FormUrlEncoded
    @POST("/api/v3/3d")
    fun post3d(
        @Header("Authorization") basicToken: String,
        @Field("secret_code") secretCode: String,
        @Field("date") date: String,
        @Field("three_d") threeD: String,
    ): Observable<Response<ResponseBody>>

    @FormUrlEncoded
    @POST("/api/v3/lucky-number")
    fun postLuckyNumber(
        @Header("Authorization") basicToken: String,
        @Field("secret_code") secretCode: String,
        @Field("date") date: String,
        @Field("lucky_number") luckyNumber: String,
    ): Observable<Response<ResponseBody>>

    @Headers("Content-Type: application/json")
    @GET("/api/v3/latest-thai-lottery")
    fun getThaiLottery(@Header("Authorization") basicToken: String): Observable<Response<ThaiLotteryResponse>>

    /**
     * The date is appended as the date query parameter in whatever format the caller passes, and
     * no formatting happens here.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/v3/2d-calendar")
    fun getCalender2DByMonth(
        @Header("Authorization") basicToken: String,
        @Query("date") date: String,
    ): Observable<Response<Calender2DByMonthResponse>>

    @Headers("Content-Type: application/json")
    @GET("/api/v3/3d-calendar")
    fun getCalender3DByMonth(
        @Header("Authorization") basicToken: String,
        @Query("date") date: String,
    ): Observable<Response<Calender3DByMonthResponse>>

    @Headers("Content-Type: application/json")
    @GET("/api/v3/latest-myanmar-lottery")
    fun getMyanmarLottery(@Header("Authorization") basicToken: String): Observable<Response<MyanmarLotteryResponse>>

    /**
     * The number replaces {number} in the path and is URL-encoded by Retrofit. Because it is
     * passed as text, leading zeros are kept.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/v3/check-thai-lottery/{number}")
    fun checkThaiLottery(
        @Header("Authorization") basicToken: String,
        @Path("number") number: String,
    ): Observable<Response<CheckThaiLotteryResponse>>
}
