package com.ss.aris.open.console.functionality;

/**
 * A console that can lock the screen: the lock pipes are loaded for it.
 */
public interface ILock {
}
