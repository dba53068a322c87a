package com.ss.berris.configs.settings

class IntValueA(val value: Int)
