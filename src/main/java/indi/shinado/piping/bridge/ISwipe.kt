package indi.shinado.piping.bridge

/** A console that tells whether a swipe ("keyboard", "up", "down") is enabled. */
interface ISwipe {
    fun isSwipeEnabled(direction: String): Boolean
}
