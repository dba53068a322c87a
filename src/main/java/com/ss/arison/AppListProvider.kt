package com.ss.arison

interface AppListProvider {
    val appList: String
}
