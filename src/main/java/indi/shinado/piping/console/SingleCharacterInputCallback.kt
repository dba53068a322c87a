/*
 * Passes one character to the wrapped callback, then unregisters itself from the launcher and
 * calls quitBlind, so only the first character is relayed.
 */
package indi.shinado.piping.console

import com.ss.aris.open.console.CharacterInputCallback
import com.ss.aris.open.console.InputCallback

class SingleCharacterInputCallback internal constructor(private val inputCallback: CharacterInputCallback, private val launcher: BaseKeyboardLauncher): InputCallback {
    override fun onInput(character: String) {
        inputCallback.onCharacterInput(character)
        launcher.removeInputCallback(this)
        launcher.quitBlind()
    }

}
