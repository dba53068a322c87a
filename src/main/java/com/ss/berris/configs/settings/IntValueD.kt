package com.ss.berris.configs.settings

class IntValueD(val value: Int)
