package com.ss.berris.configs.settings

class IntValueF(val value: Int)
