/*
 * Event type whose constructor takes a package name String.
 */
package com.ss.arison.events

class PackageEvent(name: String)
