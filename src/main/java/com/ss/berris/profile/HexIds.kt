/*
 * Builds an id from current Unix seconds, written as lowercase hex.
 */
package com.ss.berris.profile

class HexIds {
    companion object Factory {
        fun generateId(): String {
            val sec = System.currentTimeMillis() / 1000
            return java.lang.Long.toHexString(sec)
        }
    }

}
