/*
 * Wraps a private SharedPreferences file mapping string keys to script strings; missing keys read
 * as an empty string, and writes apply asynchronously.
 */
package com.ss.arison.widget

import android.content.Context
import android.content.SharedPreferences

class LaunchAppPrefs constructor(context: Context) {

    private val sp: SharedPreferences = context.getSharedPreferences("launch_app_df", Context.MODE_PRIVATE)

    fun getValue(key : String) : String {
        return sp.getString(key, "") ?: ""
    }

    fun putValue(key : String, script: String) {
        sp.edit().putString(key, script).apply()
    }

    fun clear() {
        sp.edit().clear().apply()
    }

}
