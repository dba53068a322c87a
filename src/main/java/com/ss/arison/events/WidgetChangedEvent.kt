package com.ss.arison.events

/** the bottom widget changed */
class WidgetChangedEvent(val widgetId: Int)
