/*
 * Receives a character read by Console.waitForCharacterInput.
 */
package com.ss.aris.open.console;

public interface CharacterInputCallback {
    void onCharacterInput(String character);
}
