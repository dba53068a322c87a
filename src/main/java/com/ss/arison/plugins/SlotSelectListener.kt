/*
 * Passes every selected int value straight to unlockOther on the wrapped plugin.
 */
package com.ss.arison.plugins

internal class SlotSelectListener(private val pluginBase: PluginBase) : (Int) -> Unit {
    override fun invoke(value: Int) {
        pluginBase.unlockOther(value)
    }
}
