package com.ss.arison.result.horizontal

/** the user picked another way to show the results; [resultView] is its id */
class ResultViewChangedEvent(val resultView: Int) {
    fun getDisplay(): Int = resultView
}
