/*
 * Logs the outcome of the FCM token request: on failure the exception message, which may be null,
 * otherwise the token string itself.
 */
package com.ss.berris

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.ss.common.Logger

class FcmTokenListener : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            Logger.d("FirebaseInit",
                "Fetching FCM registration token failed: ${task.exception?.message}"
            )
            return
        }
        Logger.d("FirebaseInit", task.result)
    }
}
