/*
 * Carries one read-only enabled flag, fixed when constructed.
 */
package com.ss.berris.options

class Toggle(val enabled: Boolean, withSetup: Boolean = false)
