/*
 * Declares console operations: run a command and return its output, send a command with an
 * argument, and resize.
 */
package com.ss.arison.plugins

interface PluginConsoleHandler {

    fun executeCommand(command: String): String

    fun sendCommand(command: String, arg: String);

    fun resize(width: Int, height: Int)
}
