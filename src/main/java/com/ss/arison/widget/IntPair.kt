/*
 * Holds two Int values, exposed as first and second, neither of which can change.
 */
package com.ss.arison.widget

class IntPair (val first : Int, val second : Int)
