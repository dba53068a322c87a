/*
 * Event telling subscribers whether plugins are enabled or disabled.
 */
package com.ss.arison.events

class PluginsEnableEvent(val enabled: Boolean)
