/*
 * KeyboardButtonColorAction posts this on EventBus with the chosen button colour.
 */
package com.ss.berris.configs.settings

class KeyboardButtonColorEvent(val value: Int)
