/*
 * Persists app settings and cached server results. Simple flags and strings go straight into a
 * private SharedPreferences file. The app-version and market-price objects are handed to DataUtils
 * under a key and read back by parsing what DataUtils returns with Gson. The object readers return
 * null when nothing was cached, so callers must handle a missing cache.
 */
package com.fenredor.twodgoldprice.data.storage

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.fenredor.twodgoldprice.data.model.AppVersionResult
import com.fenredor.twodgoldprice.data.model.PriceRate
import com.fenredor.twodgoldprice.utils.DataUtils

class InternalStorageManager(context: Context, private val dataUtils: DataUtils){

    /**
     * A single preferences file backs every primitive value here. The constants below are its
     * keys, except APP_VERSION and MARKETPRICE, which are keys passed to DataUtils instead.
     */
    private val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("2D3D", Context.MODE_PRIVATE)

    private val NOTIFICATION: String = "notification"
    private val APP_VERSION : String = "version"
    private val VERSION_DATE : String = "version_date"
    private val OPEN_DATE : String = "open_date"
    private val ROBOT_DATE : String = "robot_date"
    private val ROBOT_NUMBERS : String = "robot_numbers"
    private val MARKETPRICE : String = "market_price"

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so a
     * following getNotification already sees the new value.
     */
    fun saveNotification(isChecked: Boolean){
        sharedPreferences.edit().putBoolean(NOTIFICATION, isChecked).apply()
    }

    /**
     * Defaults to true, so notifications count as on until the user switches them off.
     */
    fun getNotification(): Boolean {
        return sharedPreferences.getBoolean(NOTIFICATION, true)
    }

    fun saveAppVersion(result: AppVersionResult){
        dataUtils.writeObject(APP_VERSION, result)
    }

    fun getAppVersion(): AppVersionResult? {

        // isExist guards the read so that a never-saved version gives null rather than parsing
        // absent data.
        return if(dataUtils.isExist(APP_VERSION))
            Gson().fromJson<AppVersionResult>(dataUtils.readObject(APP_VERSION), AppVersionResult::class.java)
        else
            null
    }

    fun savePriceRate(result: PriceRate){
        dataUtils.writeObject(MARKETPRICE, result)
    }

    fun getPriceRate(): PriceRate? {

        return if(dataUtils.isExist(MARKETPRICE))
            Gson().fromJson<PriceRate>(dataUtils.readObject(MARKETPRICE), PriceRate::class.java)
        else
            null
    }

    fun saveVersionDate(date: String){
        sharedPreferences.edit().putString(VERSION_DATE,date).apply()
    }

    fun getVersionDate(): String? {
        return sharedPreferences.getString(VERSION_DATE,"")
    }

    fun saveRobotDate(date: String){
        sharedPreferences.edit().putString(ROBOT_DATE,date).apply()
    }

    fun getRobotDate(): String? {
        return sharedPreferences.getString(ROBOT_DATE,"")
    }

    fun saveRobotNumbers(numbers: String){
        sharedPreferences.edit().putString(ROBOT_NUMBERS,numbers).apply()
    }

    fun getRobotNumbers(): String? {
        return sharedPreferences.getString(ROBOT_NUMBERS,"")
    }
}
