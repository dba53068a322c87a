/*
 * Single-method callback that receives a piece of user input as text.
 */
package com.ss.aris.open.console;

public interface InputCallback {
    void onInput(String character);
}
