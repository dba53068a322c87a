/*
 * Event carrying an item index as an Int value.
 */
package com.ss.arison.events

class ItemIndexEvent(val index: Int)
