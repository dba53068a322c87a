/*
 * Receives the line read by Console's single-line or password input waits.
 */
package com.ss.aris.open.console;

public interface SingleLineInputCallback {
    void onUserInput(String input);
}
