/*
 * Declares an empty class with no members or behavior.
 */
package com.ss.arison.plugins

class PluginDefaults
