/*
 * KeyboardTextColorAction posts this on EventBus with the chosen text colour.
 */
package com.ss.berris.configs.settings

class KeyboardTextColorEvent(val value: Int)
