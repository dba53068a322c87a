package com.ss.berris.configs.settings

class BooleanValueB(val value: Boolean)
