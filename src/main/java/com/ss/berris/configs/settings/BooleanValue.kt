package com.ss.berris.configs.settings

class BooleanValue(val value: Boolean)
