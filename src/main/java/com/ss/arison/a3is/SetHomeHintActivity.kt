/*
 * Shows one of two full-screen hint layouts, picked by a boolean extra. Tapping the root view
 * finishes it. The companion's start packs that flag into the launch intent, and onCreate reads it
 * back.
 */
package com.ss.arison.a3is

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds

class SetHomeHintActivity : Activity() {

    companion object SetHomeHintLauncher {
        private fun finishOnClick(
            ac: SetHomeHintActivity,
            v: View
        ) {
            ac.finish()
        }

        fun start(context: Context, isFirstTime: Boolean) {
            // The flag travels under the key "firstTime", which onCreate reads back.
            // FLAG_ACTIVITY_NEW_TASK is needed because the launch goes through the application
            // context.
            context.applicationContext.startActivity(
                Intent(context, SetHomeHintActivity::class.java).putExtra("firstTime", isFirstTime)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra defaults to false, so a launch without it shows activity_set_home_hint.
        // Both layouts need a view with ViewIds.root for the click listener below.
        if (intent.getBooleanExtra("firstTime", false)) {
            setContentView(LayoutRes.activity_set_home_hint2)
        } else {
            setContentView(LayoutRes.activity_set_home_hint)
        }

        val activity = this@SetHomeHintActivity
        findViewById<View>(ViewIds.root).setOnClickListener {
            finishOnClick(activity, it)
        }
    }
}
