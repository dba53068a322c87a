package com.ss.berris.themes

/** The launcher a home screen loads: the package it comes from and its class. */
class Theme {
    var packageName: String? = null
    var className: String? = null
}
