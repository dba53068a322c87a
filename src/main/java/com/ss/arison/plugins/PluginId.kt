/*
 * Declares a class built from an integer id that exposes no members.
 */
package com.ss.arison.plugins

class PluginId(id: Int)
