/*
 * Event carrying a changed widget id as an Int.
 */
package com.ss.arison.events

class WidgetIdChangedEvent(val widgetId: Int)
