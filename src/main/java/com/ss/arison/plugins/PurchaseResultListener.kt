/*
 * When the purchase result is true, calls performUnlock("purchase2") on the given plugin; false
 * does nothing.
 */
package com.ss.arison.plugins

internal class PurchaseResultListener(private val pluginBase: PluginBase) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            pluginBase.performUnlock("purchase2")
        }
    }
}
