package com.ss.arison.plugins.windows

import com.ss.arison.R

/** Frame style 1: the Sutro frame in blue; the title keeps the blue. */
class BlueSutroWindow : SutroWindow() {

    override fun getLayoutId(): Int = R.layout.layout_window_blue_sutro

    override fun setTitleColor(color: Int) {
        super.setTitleColor(BLUE)
    }

    companion object {
        private const val BLUE = 0xFF2196F3.toInt()
    }
}
