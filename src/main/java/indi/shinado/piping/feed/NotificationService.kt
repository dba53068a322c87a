package indi.shinado.piping.feed

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import org.greenrobot.eventbus.EventBus

/**
 * hears the notifications other apps post (once the user allows it) and hands each to the launcher as a
 * NotificationEvent; tells it when the access starts and ends (NotificationLifecycleEvent)
 */
class NotificationService : NotificationListenerService() {

    override fun onListenerConnected() {
        EventBus.getDefault().post(NotificationLifecycleEvent(NotificationLifecycleEvent.ENABLED))
    }

    override fun onListenerDisconnected() {
        EventBus.getDefault().post(NotificationLifecycleEvent(NotificationLifecycleEvent.DISABLED))
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val extras = sbn.notification.extras
        EventBus.getDefault().post(NotificationEvent(sbn.packageName,
            extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: "",
            extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: "",
            sbn.notification.contentIntent))
    }
}
