/*
 * Wraps an optional mutable list of Int ids, null by default.
 */
package com.ss.arison.multiple

class IdList(val ids: MutableList<Int>? = null)
