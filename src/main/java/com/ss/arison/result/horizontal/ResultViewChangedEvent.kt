package com.ss.arison.result.horizontal

<<<<<<< HEAD
/** the result view style changed; resultView is the chosen display (index) */
=======
/** the user picked another way to show the results; [resultView] is its id */
>>>>>>> wp6b
class ResultViewChangedEvent(val resultView: Int) {
    fun getDisplay(): Int = resultView
}
