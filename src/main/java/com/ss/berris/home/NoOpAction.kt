package com.ss.berris.home

internal object NoOpAction : () -> Unit {
    override fun invoke() { }
}
