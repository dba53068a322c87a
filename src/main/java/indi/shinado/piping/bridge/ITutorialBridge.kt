/*
 * Starts a tutorial and reports a Boolean outcome through a callback.
 */
package indi.shinado.piping.bridge

interface ITutorialBridge {
    fun startTutorial(callback: (Boolean) -> Unit)
}
