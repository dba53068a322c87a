package com.ss.aris

// items and extras are accepted but not kept
class ConsoleConfig(
    val wallpaper: String = "-15391949",
    val initText: String =
        "wsp_stp_auth_build.bui\nAccount:******\nPassword:***************\nAccess granted\nLoading configurations...\nLoading variables...\nLoading system config...\nInitializing Protocol Aris...\nInitialization completed.\nAris Console version \$v",
    val primaryColor: Int = -0x383839,
    val secondaryColor: Int = -0x414142,
    val accentColor: Int = -0x333334,
    val borderColor: Int = -0x333334,
    val pipeColor: Int = -0x333334,
    val typeface: String = "ubuntu.ttf",
    items: String = "",
    extras: String = ""
)
