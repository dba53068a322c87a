package com.ss.berris.terminal

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.common.terminal.BaseTerminalActivity

/** The app's console-styled page that hosts a fragment (settings, theme store). */
class TerminalActivity : BaseTerminalActivity() {

    companion object {
        fun start(context: Context, fragment: Class<out Fragment>, params: Bundle?, theme: Int) {
            launch(context, TerminalActivity::class.java, fragment, params, theme)
        }
    }
}
