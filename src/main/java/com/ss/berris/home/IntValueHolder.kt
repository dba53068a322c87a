package com.ss.berris.home

/**
 * Holds an immutable int value.
 */
class IntValueHolder(private val value: Int) {
    fun getValue(): Int = value
}
