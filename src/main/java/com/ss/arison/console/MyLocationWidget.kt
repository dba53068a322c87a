/*
 * Widget wrapping a MyLocationView loaded with a drawable resource; it has no animation and
 * ignores colour.
 */
package com.ss.arison.console

import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.widget.ArisWidget
import indi.shinado.piping.pipes.impl.action.mylocation.MyLocationView

class MyLocationWidget(private val drawableResId: Int) : ArisWidget() {

    lateinit var myLocationView: MyLocationView

    override fun getView(viewGroup: ViewGroup?): View {
        myLocationView = MyLocationView(console, context, viewGroup, "plugin")
        myLocationView.withUserInfo(
            "CODE X",
            "",
            ""
        )
        return myLocationView.load("drawable://${drawableResId}")
    }

    override fun enter(then: () -> Unit, b: Boolean) {
        then()
    }

    override fun setTextColor(textColor: Int) {
    }
}
