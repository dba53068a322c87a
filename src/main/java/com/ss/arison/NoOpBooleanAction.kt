/*
 * Shared Boolean-taking function object that ignores its argument entirely.
 */
package com.ss.arison

object NoOpBooleanAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
