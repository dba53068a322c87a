/*
 * Contract for a source that returns the app list as one string.
 */
package com.ss.arison

interface AppListProvider {
    fun getAppList(): String
}
