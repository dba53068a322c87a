package com.ss.views

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet

/** The rounded progress bar lying down: filled from the left. */
class RadiusHorizontalProgressLineView(context: Context, attributeSet: AttributeSet?) :
    RadiusProgressLineView(context, attributeSet) {

    override fun fill(rect: RectF, fraction: Float) {
        rect.right = width * fraction
    }
}
