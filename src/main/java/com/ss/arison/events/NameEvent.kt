/*
 * Event carrying a name as a String value.
 */
package com.ss.arison.events

class NameEvent(val value: String)
