/*
 * Maps a window number to a new PluginWindow instance of one of seven window types. Any number
 * outside 0 to 6 yields a SutroWindow, the same as 0.
 */
package com.ss.arison.plugins

import com.ss.arison.plugins.windows.BlueSutroWindow
import com.ss.arison.plugins.windows.LocationWindow
import com.ss.arison.plugins.windows.MapWindow
import com.ss.arison.plugins.windows.SutroWindow
import com.ss.arison.plugins.windows.VenezuelaWindow
import com.ss.arison.plugins.windows.ViewerWindow
import com.ss.arison.plugins.windows.WorldViewerWindow

object PluginFactory {

    fun createPlugin(pluginId: Int): PluginWindow {
        val windowPlugin = when (pluginId) {
            0 -> SutroWindow()
            1 -> BlueSutroWindow()
            2 -> LocationWindow()
            3 -> ViewerWindow()
            4 -> MapWindow()
            5 -> WorldViewerWindow()
            6 -> VenezuelaWindow()
            else -> SutroWindow()
        }

        // Each call builds a fresh window, and nothing is cached between calls.
        return windowPlugin
    }
}
