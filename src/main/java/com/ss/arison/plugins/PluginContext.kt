/*
 * Declares what a plugin host supplies: an Android context, a name, a console and a destroy hook.
 */
package com.ss.arison.plugins

import android.content.Context

import com.ss.aris.open.console.Console

interface PluginContext {
    fun getContext(): Context
    fun getName(): String
    fun getConsole(): Console
    fun onDestroy()

}
