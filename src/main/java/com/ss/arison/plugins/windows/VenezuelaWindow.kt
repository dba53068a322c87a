package com.ss.arison.plugins.windows

import com.ss.arison.R

/** Frame style 6: the location window's typed title in a yellow frame. */
class VenezuelaWindow : LocationWindow() {

    override fun getLayoutId(): Int = R.layout.layout_window_venezuela
}
