package com.ss.berris

/** A launcher whose text colour the settings can set. */
interface ConfigProvider {
    fun setTextColor(color: Int)
}
