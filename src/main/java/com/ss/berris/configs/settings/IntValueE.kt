package com.ss.berris.configs.settings

class IntValueE(val value: Int)
