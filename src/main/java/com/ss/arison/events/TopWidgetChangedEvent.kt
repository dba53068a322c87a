/*
 * Carries the chosen banner widget id; BaseTopWidgetLauncher both posts and handles it.
 */
package com.ss.arison.events

class TopWidgetChangedEvent(val widgetId: Int)
