package com.ss.berris

/** A launcher that previews a theme applied with the given method. */
interface PreviewListener {
    fun onPreviewRequested(method: String, preview: String)
}
