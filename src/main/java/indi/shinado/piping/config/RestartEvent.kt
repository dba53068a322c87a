package indi.shinado.piping.config

/** Posted when a setting needs the home screen started again. */
class RestartEvent {
    companion object {
        /** restart into the tutorial */
        const val TUTORIAL = 1
    }
}
