/*
 * Implements c with empty a() and b(), so hints using it trigger nothing further.
 */
package com.ss.arison.a3is

import g.l.a.c

internal class NoopTutorialCallback : c {
    override fun b() {}

    override fun a() {}
}
