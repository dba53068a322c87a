/*
 * Wraps a single Int fixed at construction and exposed read-only through getValue.
 */
package com.ss.arison.plugins

class WidgetIdHolder(private val value: Int){
    fun getValue(): Int = value
}
