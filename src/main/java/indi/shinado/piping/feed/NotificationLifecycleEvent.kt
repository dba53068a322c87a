package indi.shinado.piping.feed

/** the notification listener was enabled ([ENABLED]) or disabled */
class NotificationLifecycleEvent(val status: Int) {
    companion object {
        const val DISABLED = 0
        const val ENABLED = 1
    }
}
