package com.ss.arison.events

/** the terminal font changed; value: the font's asset path */
class TerminalFontChangeEvent(val value: String)
