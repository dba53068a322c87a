/*
 * Event carrying two strings, a method and a preview, for theme application.
 */
package com.ss.arison.events

class ThemeAppliedEvent(val method: String, val preview: String)
