/*
 * Wraps a single String, fixed at construction, in a read-only property.
 */
package com.ss.arison.a3is

class TextValueHolder (val value: String)
