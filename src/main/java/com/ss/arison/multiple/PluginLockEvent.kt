package com.ss.arison.multiple

/** Asks every plugin to show its lock (PluginBase.lockPlugin). */
class PluginLockEvent
