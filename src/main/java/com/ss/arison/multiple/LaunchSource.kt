/*
 * The from string is only a constructor parameter and is not stored.
 */
package com.ss.arison.multiple

class LaunchSource(from: String)
