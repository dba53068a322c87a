/*
 * Payload-free event; posting it alone signals a white list change.
 */
package com.ss.arison.events

class WhiteListChangedEvent
