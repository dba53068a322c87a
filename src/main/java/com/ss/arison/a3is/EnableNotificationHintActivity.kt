/*
 * Shows a full-screen hint layout that closes as soon as its root view is tapped. The companion's
 * start launches it from any context.
 */
package com.ss.arison.a3is

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds

class EnableNotificationHintActivity : Activity() {

    companion object EnableNotificationLauncher {
        
        private fun finishOnClick(
            ac: EnableNotificationHintActivity,
            v: View
        ) {
            ac.finish()
        }

        fun start(context: Context){
            // The activity is started from the application context, which is not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is needed or the launch throws.
            context.applicationContext.startActivity(
                Intent(context, EnableNotificationHintActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_enable_notification_hint)

        val activity = this@EnableNotificationHintActivity
        // The layout must contain a view with ViewIds.root, or this call throws a
        // NullPointerException.
        findViewById<View>(ViewIds.root).setOnClickListener {
            finishOnClick(activity, it)
        }
    }
}
