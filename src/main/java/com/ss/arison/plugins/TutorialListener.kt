/*
 * Adapts a plain callback to c, running it from b() and ignoring a().
 */
package com.ss.arison.plugins

import g.l.a.c

class TutorialListener internal constructor(private val then: () -> Unit) : c {
    override fun b() = then()

    override fun a() = Unit
}
