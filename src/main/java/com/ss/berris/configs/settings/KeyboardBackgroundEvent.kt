/*
 * KeyboardBackgroundAction posts this on EventBus with the chosen background colour.
 */
package com.ss.berris.configs.settings

class KeyboardBackgroundEvent(val value: Int)
