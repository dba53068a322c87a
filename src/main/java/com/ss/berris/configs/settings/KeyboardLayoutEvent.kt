/*
 * Holds one Int setting value, fixed when the object is created.
 */
package com.ss.berris.configs.settings

class KeyboardLayoutEvent(val value: Int)
