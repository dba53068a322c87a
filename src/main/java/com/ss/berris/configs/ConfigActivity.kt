/*
 * Hands the intent extras to ConfigFragment.startTerminal and finishes at once, so this activity
 * never stays on screen.
 */
package com.ss.berris.configs

import android.os.Bundle
import com.ss.common.terminal.BaseActivity

class ConfigActivity : BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ConfigFragment.startTerminal(this, intent.extras)

        finish()
    }
}
