/*
 * Persists plugin string settings and per-slot int choices in one private SharedPreferences file,
 * writing with apply.
 */
package com.ss.arison.plugins

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONObject

class PluginSettings(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("plugin_settigns", Context.MODE_PRIVATE)

    fun getString(key: String): String {
        return prefs.getString(key, "") ?: ""
    }

    fun getAllSettings(): JSONObject {
        val obj = JSONObject()
        prefs.all.keys.forEach {
            // Skips every key starting with "slot", which keeps the putSlot entries out of the
            // exported settings.
            if (!it.startsWith("slot")) {
                obj.put(it, prefs.all[it])
            }
        }
        return obj
    }

    /**
     * An unset slot reads as -1, the value createPlugin treats as "use the slot default".
     */
    fun getSlot(slot: Int): Int {
        return prefs.getInt("slot$slot", -1)
    }

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun putSlot(slot: Int, pluginId: Int) {
        prefs.edit().putInt("slot$slot", pluginId).apply()
    }
}
