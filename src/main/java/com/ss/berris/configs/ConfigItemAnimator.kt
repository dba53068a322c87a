package com.ss.berris.configs

import androidx.recyclerview.widget.DefaultItemAnimator

/** the home config menu's rows slide in with the default animations, a little slower */
class ConfigItemAnimator : DefaultItemAnimator() {
    init {
        addDuration = 300
        removeDuration = 300
    }
}
