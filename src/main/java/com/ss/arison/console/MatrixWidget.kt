/*
 * Shows a matrix effect panel: the layout is inflated once and cached, enter starts the effect and
 * then calls then, and setTextColor passes the console color straight to it.
 */
package com.ss.arison.console

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.plugins.imp.MatrixEffect

class MatrixWidget : ArisWidget() {
    private var view: View? = null

    override fun enter(then: () -> Unit, force: Boolean) {
        // Before getView the view is null, so enter does nothing but call then.
        view?.findViewById<MatrixEffect>(ViewIds.matrix)?.start()
        then()
    }

    override fun getView(group: ViewGroup): View {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutRes.widget_console_matrix, group, false)
        }
        return view!!
    }

    override fun setTextColor(color: Int) {
        view?.findViewById<MatrixEffect>(ViewIds.matrix)?.setColor(color)
    }
}
