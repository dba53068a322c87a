/*
 * Drives an already inflated loading panel, tinting its label, boundary and progress line in one
 * colour and toggling its visibility.
 */
package com.ss.arison.views

import android.view.View
import android.widget.TextView

import com.ss.arison.ViewIds
import com.ss.views.ProgressLineView

class LoadingIndicator(private val rootView: View, color: Int) {

    private val progressLine: ProgressLineView

    init {
        // rootView must contain all three ids; a missing one fails here with a null error.
        rootView.findViewById<TextView>(ViewIds.text_loading).setTextColor(color)
        rootView.findViewById<BoundaryView>(ViewIds.boundary).setBoundaryColor(color)
        progressLine = rootView.findViewById(ViewIds.progress_loading)
        progressLine.setColor(color)
    }


    fun hide() {
        rootView.visibility = View.GONE
    }

    fun show() {
        rootView.visibility = View.VISIBLE
        // Runs on every show, and hide does not reset the line.
        progressLine.animateTo(100)
    }
}
