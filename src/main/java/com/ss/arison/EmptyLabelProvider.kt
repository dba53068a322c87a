package com.ss.arison

class EmptyLabelProvider {
    // Always throws a NullPointerException.
    val label: String
        get() {
            val asdf: String? = null
            return asdf!!
        }
}
