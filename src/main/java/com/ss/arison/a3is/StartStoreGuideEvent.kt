/*
 * Also empty; an instance carries nothing beyond its type.
 */
package com.ss.arison.a3is

class StartStoreGuideEvent
