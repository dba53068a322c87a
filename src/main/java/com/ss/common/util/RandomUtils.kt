package com.ss.common.util

import java.util.Random

object RandomUtils {

    private val random = Random()

    /** a number between a and b, both included, given in either order */
    @JvmStatic
    fun randomInt(a: Int, b: Int): Int {
        val min = minOf(a, b)
        return min + random.nextInt(maxOf(a, b) - min + 1)
    }

    /** min plus a number in [0, range); min when the range is empty */
    @JvmStatic
    fun random(range: Int, min: Int): Int = if (range <= 0) min else min + random.nextInt(range)

    /** an index in [from, size) */
    @JvmStatic
    fun randomIndex(size: Int, from: Int): Int = random(size - from, from)
}
