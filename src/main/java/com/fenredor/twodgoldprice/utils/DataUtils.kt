package com.fenredor.twodgoldprice.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Keeps whole objects as Gson JSON strings, one per key, in a private SharedPreferences file.
 */
class DataUtils(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("2D3D_data", Context.MODE_PRIVATE)

    fun writeObject(key: String, value: Any) {
        sharedPreferences.edit().putString(key, Gson().toJson(value)).apply()
    }

    fun isExist(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    /**
     * The JSON written for key, or an empty string when nothing was written.
     */
    fun readObject(key: String): String {
        return sharedPreferences.getString(key, "") ?: ""
    }
}
