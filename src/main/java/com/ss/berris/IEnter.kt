package com.ss.berris

/** The host told which pipe the user entered. */
interface IEnter {
    fun onPipeEntered(id: Int)
}
