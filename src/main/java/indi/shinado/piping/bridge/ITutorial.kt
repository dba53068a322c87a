/*
 * Requests making the named package the default home app, returning a Boolean through a callback.
 */
package indi.shinado.piping.bridge

interface ITutorial {
    fun goSetDefaultHomeApp(packageName: String, callback: (Boolean) -> Unit)
}
