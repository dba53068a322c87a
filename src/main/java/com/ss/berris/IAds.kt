package com.ss.berris

/** A launcher told when the host's full-screen ad was closed. */
interface IAds {
    fun onAdClosed()
}
