/*
 * Wraps one immutable Int value in an object.
 */
package com.ss.berris.configs

class ValueHolder(val value: Int)
