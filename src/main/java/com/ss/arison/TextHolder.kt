/*
 * Wraps a single string in a read-only text property.
 */
package com.ss.arison

class TextHolder(val text: String)
