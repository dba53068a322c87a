package com.ss.arison.result.horizontal

/** the result view style changed; resultView is the chosen display (index) */
class ResultViewChangedEvent(val resultView: Int) {
    fun getDisplay(): Int = resultView
}
