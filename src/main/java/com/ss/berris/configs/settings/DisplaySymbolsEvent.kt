/*
 * Holds one Boolean setting value, fixed when the object is created.
 */
package com.ss.berris.configs.settings

class DisplaySymbolsEvent(val value: Boolean)
