/*
 * Contract for a text console that can be cleared and fed messages.
 */
package com.ss.arison.console

import com.ss.aris.open.console.text.OnMessageDisplayedCallback

interface MessageConsole {

    fun clear()
    fun input(str: String, callback: OnMessageDisplayedCallback?)
}
