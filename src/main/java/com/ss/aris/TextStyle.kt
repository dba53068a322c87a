package com.ss.aris

// topLeftRadius and enabled are accepted but not kept
class TextStyle(
    val textColor: Int = -0x333334,
    val padding: Int = 0,
    val strokeColor: Int = -0x232324,
    topLeftRadius: Int = 0,
    val cornerRadius: Int = 2,
    enabled: Boolean = true
)
