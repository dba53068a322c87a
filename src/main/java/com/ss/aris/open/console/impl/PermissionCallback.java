/*
 * Receives a Console permission request's outcome: whether it was granted and whether it may be
 * asked again.
 */
package com.ss.aris.open.console.impl;

public abstract class PermissionCallback {
    public abstract void onPermissionResult(boolean isGranted, boolean canAskAgain);
}
