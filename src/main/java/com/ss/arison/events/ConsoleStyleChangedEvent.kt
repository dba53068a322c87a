/*
 * Carries the new console style that BaseTopWidgetLauncher rebuilds its banner with.
 */
package com.ss.arison.events

class ConsoleStyleChangedEvent(val style: Int)
