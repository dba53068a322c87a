package com.ss.berris.configs.settings

class IntValueC(val value: Int)
