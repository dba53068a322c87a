/*
 * Base type for console widgets: subclasses must apply text color and implement enter; text size
 * and typeface default to doing nothing.
 */
package com.ss.aris.open.widget

import android.graphics.Typeface
import com.ss.aris.open.view.BaseArisView

abstract class ArisWidget : BaseArisView() {

    abstract fun setTextColor(color: Int)

    open fun setTextSize(textSize: Int) {}

    open fun setTypeface(typeface: Typeface) {}

    abstract fun enter(then: () -> Unit, animate: Boolean)
}
