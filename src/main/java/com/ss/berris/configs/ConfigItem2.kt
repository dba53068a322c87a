package com.ss.berris.configs

/** a row of the home config menu: icon, label and the premium key that unlocks it ("" = free) */
class ConfigItem2(val icon: Int, val label: Int, val key: String = "")
