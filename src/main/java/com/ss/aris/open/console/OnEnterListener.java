/*
 * Single-method listener whose onEnter takes no arguments and returns nothing.
 */
package com.ss.aris.open.console;

public interface OnEnterListener {
    void onEnter();
}
