package com.ss.arison.plugins

import com.ss.aris.open.console.Console

/** A plugin shown in a window: the PluginContext its window is bound to, reaching its console as getConsole2() too. */
interface Plugin : PluginContext {

    fun getConsole2(): Console

    override fun getConsole(): Console = getConsole2()
}
