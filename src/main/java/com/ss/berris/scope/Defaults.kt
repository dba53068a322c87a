package com.ss.berris.scope

/** Who a store item is for; DEFAULT = everyone. */
enum class Defaults(val defaultValue: Int) {
    DEFAULT(0)
}
