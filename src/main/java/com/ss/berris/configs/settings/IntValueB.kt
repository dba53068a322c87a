package com.ss.berris.configs.settings

class IntValueB(val value: Int)
