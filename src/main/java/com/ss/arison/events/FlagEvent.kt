/*
 * Event type whose constructor takes a Boolean flag argument.
 */
package com.ss.arison.events

class FlagEvent(value: Boolean)
