/*
 * Event carrying a title as a String value.
 */
package com.ss.arison.events

class TitleEvent(val value: String)
